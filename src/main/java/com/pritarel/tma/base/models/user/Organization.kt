/*
 * Wraps an organization name so it can be passed through an Android Parcel. writeToParcel stores
 * the single string, and the nested Creator, exposed as CREATOR, reads it back.
 */
package com.pritarel.tma.base.models.user

import android.os.Parcel
import android.os.Parcelable

data class Organization(
    var name: String = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Organization> {
        override fun createFromParcel(parcel: Parcel): Organization {
            // The name is read as non-null because the constructor field cannot hold null.
            return Organization(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Organization?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Organization> = Creator()
    }

}
