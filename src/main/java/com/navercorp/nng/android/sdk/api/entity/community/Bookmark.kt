/*
 * Records whether an item is bookmarked and when. It is Parcelable so it can be passed between
 * Android components.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcel
import android.os.Parcelable

data class Bookmark(
    val bookmarked: Boolean,
    val bookmarkedDate: String?
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them. Any nonzero byte reads as
     * true, and the date may be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (this.bookmarked) 1 else 0)
        parcel.writeString(this.bookmarkedDate)
    }

    companion object CREATOR : Parcelable.Creator<Bookmark> {
        override fun createFromParcel(parcel: Parcel): Bookmark = Bookmark(parcel)

        override fun newArray(size: Int): Array<Bookmark?> = arrayOfNulls(size)
    }
}
