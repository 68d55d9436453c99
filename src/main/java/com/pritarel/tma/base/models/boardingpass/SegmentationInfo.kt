/*
 * Makes a boarding pass segment's seat data Parcelable, so it can pass between Android components.
 */
package com.pritarel.tma.base.models.boardingpass

import android.os.Parcel
import android.os.Parcelable

/**
 * The seat, boarding group, gate and SSR codes of one boarding pass segment.
 */
data class SegmentationInfo(
    var seat: String = "",
    var boardingSequence: Int = 0,
    var boardingGate: String = "",
    var ssrList: ArrayList<String> = arrayListOf()
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them; a null string or list read back
     * becomes empty, so a round trip yields no null fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.createStringArrayList() ?: arrayListOf()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(seat)
        parcel.writeInt(boardingSequence)
        parcel.writeString(boardingGate)
        // Pairs with createStringArrayList in the parcel constructor.
        parcel.writeStringList(ssrList)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SegmentationInfo> {
        override fun createFromParcel(parcel: Parcel): SegmentationInfo = SegmentationInfo(parcel)

        override fun newArray(size: Int): Array<SegmentationInfo?> = arrayOfNulls(size)
    }
}
