/*
 * Holds a person's name parts and writes them to an Android Parcel in a fixed field order. The
 * nested Creator, exposed as CREATOR, reads them back in that same order to rebuild the object.
 */
package com.pritarel.tma.base.models.user

import android.os.Parcel
import android.os.Parcelable

data class Name(
    var first: String = "",
    var last: String = "",
    var middle: String? = null,
    var suffix: String? = null,
    var title: String? = null
) : Parcelable {
    /**
     * Joins only first and last with one space, so middle, suffix and title are left out. An empty
     * first name gives a leading space: "" and "Lee" yield " Lee".
     */
    fun getFullName() = "${first} ${last}"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(first)
        parcel.writeString(last)
        parcel.writeString(middle)
        parcel.writeString(suffix)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Name> {
        override fun createFromParcel(parcel: Parcel): Name {
            return Name(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Name?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Name> = Creator()
    }
}
