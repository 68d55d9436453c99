package com.pritarel.tma.base.models.flight

import android.os.Parcel
import android.os.Parcelable

/**
 * The check-in state of one passenger on a flight segment.
 */
data class PassengerInfo(
    var checkedIn: Boolean = false,
    var passengerNumber: Int? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readInt() != 0, parcel.readValue(Int::class.java.classLoader) as Int?)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (checkedIn) 1 else 0)
        parcel.writeValue(passengerNumber)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PassengerInfo> {
        override fun createFromParcel(parcel: Parcel): PassengerInfo = PassengerInfo(parcel)

        override fun newArray(size: Int): Array<PassengerInfo?> = arrayOfNulls(size)
    }

    /** Whether this passenger's boarding pass may show its barcode (the HKIA card and document scan read it). */
    var barcodeAllowed: Boolean = false
    /** Whether this passenger can check in on the segment now. */
    var checkInEnabled: Boolean = false
}
