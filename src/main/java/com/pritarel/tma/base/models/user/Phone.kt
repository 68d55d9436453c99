/*
 * Holds a phone number's parts and writes them to an Android Parcel. The nested Creator, exposed
 * as CREATOR, rebuilds a Phone by reading the four strings in the order writeToParcel writes them.
 */
package com.pritarel.tma.base.models.user

import android.os.Parcel
import android.os.Parcelable

data class Phone(
    var nationalNumber: String = "",
    var countryCode: String = "",
    var extensionNumber: String? = null,
    var type: String = "Mobile"
)  : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nationalNumber)
        parcel.writeString(countryCode)
        parcel.writeString(extensionNumber)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Phone> {
        override fun createFromParcel(parcel: Parcel): Phone {
            // Only the third value, the extension, is read as nullable. The other three are
            // asserted non-null, matching their non-null constructor types.
            return Phone(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Phone?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Phone> = Creator()
    }

}
