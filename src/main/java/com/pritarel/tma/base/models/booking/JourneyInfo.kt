/*
 * Holds a journey reference plus seven string settings and moves all eight through Android
 * Parcels, one string per field.
 */
package com.pritarel.tma.base.models.booking

import android.os.Parcel
import android.os.Parcelable

data class JourneyInfo(
        var reference: String = "",
        var checkin: String = "",
        var cancel: String = "",
        var rebook: String = "",
        var boardingpass: String = "",
        var checkinAllowed: String = "",
        var cartCancel: String = "",
        var changeName: String = ""
): Parcelable {
    /**
     * Reads the eight strings back in the same order writeToParcel writes them, so both lists must
     * change together; a null string throws on !!.
     */
    companion object CREATOR : Parcelable.Creator<JourneyInfo> {
        override fun createFromParcel(parcel: Parcel): JourneyInfo {
            return JourneyInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<JourneyInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0, so no special contents are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(reference)
        dest.writeString(checkin)
        dest.writeString(cancel)
        dest.writeString(rebook)
        dest.writeString(boardingpass)
        dest.writeString(checkinAllowed)
        dest.writeString(cartCancel)
        dest.writeString(changeName)
    }
}
