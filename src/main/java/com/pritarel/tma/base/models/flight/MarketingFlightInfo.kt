/*
 * Lets a code-share flight designator pass between Android components as a Parcelable.
 */
package com.pritarel.tma.base.models.flight

import android.os.Parcel
import android.os.Parcelable

/**
 * The marketing carrier's flight designator of a code-share flight.
 */
data class MarketingFlightInfo(
    var carrierCode: String? = null,
    var flightNumber: String? = null
) : Parcelable {
    /**
     * Reads carrierCode then flightNumber, the order writeToParcel writes them; both may be null
     * and come back as null.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(carrierCode)
        parcel.writeString(flightNumber)
    }

    /**
     * No file descriptors are written, so the mask is 0.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MarketingFlightInfo> {
        override fun createFromParcel(parcel: Parcel): MarketingFlightInfo = MarketingFlightInfo(parcel)

        override fun newArray(size: Int): Array<MarketingFlightInfo?> = arrayOfNulls(size)
    }
}
