/*
 * Groups one community feed entry: optional nested parts such as bookmark, counts, detail, link,
 * label, lounge and author, plus a numeric score. It is Parcelable. The secondary constructor and
 * writeToParcel form a matched pair that must read and write the same fields in the same order.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcel
import android.os.Parcelable

data class Feed(
    val bookmark: Bookmark?,
    val buff: BuffCount?,
    val comment: CommentCount?,
    val feed: FeedDetail?,
    val feedLink: FeedLink?,
    val feedRepresentation: FeedRepresentation?,
    val label: Label?,
    val lounge: Lounge?,
    val score: Float,
    val user: UserSimple?
) : Parcelable {
    /**
     * Each nested part is read with its own class's loader. readParcelable returns null where null
     * was written, so absent parts survive a round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Bookmark::class.java.classLoader),
        parcel.readParcelable(BuffCount::class.java.classLoader),
        parcel.readParcelable(CommentCount::class.java.classLoader),
        parcel.readParcelable(FeedDetail::class.java.classLoader),
        parcel.readParcelable(FeedLink::class.java.classLoader),
        parcel.readParcelable(FeedRepresentation::class.java.classLoader),
        parcel.readParcelable(Label::class.java.classLoader),
        parcel.readParcelable(Lounge::class.java.classLoader),
        parcel.readFloat(),
        parcel.readParcelable(UserSimple::class.java.classLoader)
    )

    override fun describeContents(): Int = 0

    /**
     * The order must match the constructor exactly. score is a raw float between lounge and user,
     * so moving any write shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(this.bookmark, flags)
        parcel.writeParcelable(this.buff, flags)
        parcel.writeParcelable(this.comment, flags)
        parcel.writeParcelable(this.feed, flags)
        parcel.writeParcelable(this.feedLink, flags)
        parcel.writeParcelable(this.feedRepresentation, flags)
        parcel.writeParcelable(this.label, flags)
        parcel.writeParcelable(this.lounge, flags)
        parcel.writeFloat(this.score)
        parcel.writeParcelable(this.user, flags)
    }

    companion object CREATOR : Parcelable.Creator<Feed> {
        override fun createFromParcel(parcel: Parcel): Feed = Feed(parcel)

        override fun newArray(size: Int): Array<Feed?> = arrayOfNulls(size)
    }
}
