/*
 * Holds an emergency contact that can be filled from a user profile and sent through an Android
 * Parcel. writeToParcel and the private Parcel constructor must handle fields in the same order:
 * country, firstName, lastName, the nested phone, then relation. Changing one side without the
 * other breaks unparceling.
 */
package com.pritarel.tma.base.models.mmb

import android.os.Parcel
import android.os.Parcelable

import com.pritarel.tma.base.models.user.Phone
import com.pritarel.tma.base.models.user.Profile

data class EmergencyContact(
    var country: String = "",
    var firstName: String = "",
    var lastName: String = "",
    var phone: Phone = Phone(),
    var relation: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Always copies the name. Country is copied only when nationality is non-null. The first
     * profile phone's numbers go into a fresh Phone, and with no phones the contact gets an empty
     * Phone.
     */
    fun updateEmergencyContactBy(profile: Profile) {
        this.firstName = profile.name.first
        this.lastName = profile.name.last

        profile.nationality?.let {
            this.country = it
        }

        this.phone = Phone().also {
            profile.phones.firstOrNull()?.let { phone ->
                it.nationalNumber = phone.nationalNumber
                it.countryCode = phone.countryCode
                it.extensionNumber = phone.extensionNumber
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(country)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        phone.writeToParcel(parcel, flags)
        parcel.writeString(relation)
    }

    companion object CREATOR : Parcelable.Creator<EmergencyContact> {
        override fun createFromParcel(parcel: Parcel): EmergencyContact {
            return EmergencyContact(parcel)
        }

        override fun newArray(size: Int): Array<EmergencyContact?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads fields in writeToParcel's order; each !! throws if a string was written as null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        Phone.CREATOR.createFromParcel(parcel),
        parcel.readString()!!
    )
}
