/*
 * Holds a passenger program's code, level and number, all nullable, and moves them through an
 * Android Parcel. The nested Creator, exposed as CREATOR, reads the three strings back in the
 * order writeToParcel wrote them.
 */
package com.pritarel.tma.base.models.user

import android.os.Parcel
import android.os.Parcelable

data class PassengerProgram(
    var programCode: String? = "F9",
    var programLevelCode: String? = null,
    var programNumber: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(programCode)
        parcel.writeString(programLevelCode)
        parcel.writeString(programNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PassengerProgram> {
        override fun createFromParcel(parcel: Parcel): PassengerProgram {
            // Values are passed by position, so a null that was written stays null here rather
            // than falling back to the "F9" default.
            return PassengerProgram(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PassengerProgram?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PassengerProgram> = Creator()
    }

}
