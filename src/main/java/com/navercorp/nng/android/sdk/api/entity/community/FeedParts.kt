/*
 * Gives every feed part one shared Parcelable scheme. writeToParcel writes nothing, and each
 * subclass's CREATOR is a FeedPart.Creator that builds a fresh instance from its no-argument
 * constructor and ignores the parcel. A part that crosses a Parcel therefore comes back as a new
 * empty object.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcel
import android.os.Parcelable

/** The parts of a Feed, each kept through a Parcel as a Feed is (none has a field the SDK reads). */
abstract class FeedPart : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes nothing, so createFromParcel has nothing to read back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    /**
     * make builds the instance and array sizes the typed array, so one class serves every
     * subclass.
     */
    class Creator<T : FeedPart>(val make: () -> T, val array: (Int) -> Array<T?>) : Parcelable.Creator<T> {
        override fun createFromParcel(parcel: Parcel): T = make()

        override fun newArray(size: Int): Array<T?> = array(size)
    }
}

class BuffCount : FeedPart() {
    companion object {
        @JvmField
        val CREATOR = Creator(::BuffCount) { arrayOfNulls<BuffCount>(it) }
    }
}

class CommentCount : FeedPart() {
    companion object {
        @JvmField
        val CREATOR = Creator(::CommentCount) { arrayOfNulls<CommentCount>(it) }
    }
}

/** A feed's body as a posting writes it: its contents in order. */
class FeedDetail(val contents: List<FeedContent> = emptyList()) : FeedPart() {
    /**
     * A FeedDetail read back from a Parcel has an empty contents list, because the constructor
     * default is used.
     */
    companion object {
        @JvmField
        val CREATOR = Creator(::FeedDetail) { arrayOfNulls<FeedDetail>(it) }
    }
}

class FeedLink : FeedPart() {
    companion object {
        @JvmField
        val CREATOR = Creator(::FeedLink) { arrayOfNulls<FeedLink>(it) }
    }
}

class FeedRepresentation : FeedPart() {
    companion object {
        @JvmField
        val CREATOR = Creator(::FeedRepresentation) { arrayOfNulls<FeedRepresentation>(it) }
    }
}

class Label : FeedPart() {
    companion object {
        @JvmField
        val CREATOR = Creator(::Label) { arrayOfNulls<Label>(it) }
    }
}

class Lounge : FeedPart() {
    companion object {
        @JvmField
        val CREATOR = Creator(::Lounge) { arrayOfNulls<Lounge>(it) }
    }
}

class UserSimple : FeedPart() {
    companion object {
        @JvmField
        val CREATOR = Creator(::UserSimple) { arrayOfNulls<UserSimple>(it) }
    }
}
