/*
 * Holds a user's profile and moves it across Android Parcels by hand. writeToParcel writes the
 * fields in a fixed order, and the private Parcel constructor, reached through CREATOR, reads them
 * back in that same order, so the two must change together. Two computed properties split ffid
 * into a program prefix and a member number. A secondary constructor builds a profile from a
 * Passenger, copy(newId) duplicates one, and toHkeCompanion maps one into an HkeCompanion.
 */
package com.pritarel.tma.base.models.user

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.pritarel.tma.base.models.annotations.Exclude
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.utils.TMAPatterns

data class Profile (
    var id: String? = null,
    var address: Address? = Address(),
    var dateOfBirth: String? = "",
    var email: String = "",
    var ffid: String? = "",
    var gender: String? = null,
    var name: Name = Name(),
    var nationality: String? = null,
    var organization: Organization? = Organization(),
    var phones: ArrayList<Phone> = arrayListOf(Phone()),
    var travelDocuments: ArrayList<TravelDocument> = arrayListOf(),
    var paxType: String? = "ADT",
    var membershipNumber: String? = null
): Parcelable {
    /**
     * Declared outside the primary constructor, so it is left out of equals, hashCode, toString
     * and the data-class copy. It isn't parcelled, and it is back at 0 after copy(newId) or
     * unparcelling.
     */
    @Exclude
    var primId: Long = 0

    // Get member id
    val memberId: String
        get() = ffid?.let {
            var f = it
            // Values of two characters or fewer, the empty string included, give an empty id.
            if (f.length > 2) {
                var memberPrefix = f.substring(0, 2)
                // A start that isn't letters, as in 12345, becomes TF12345, so the substring below
                // returns the whole original value, 12345.
                if (!TMAPatterns.LETTERS.matcher(memberPrefix).matches()) {
                    // Invalid format, treat the whole value as a TF number
                    f = "TF" + f
                    memberPrefix = "TF"
                }

                val memberId = f.substring(2, f.length)
                // Only TF and AY prefixes yield a number: AY987 gives 987, while SK987 gives an
                // empty string.
                if (memberPrefix == "TF" || memberPrefix  == "AY") {
                    memberId
                } else {
                    ""
                }
            } else {
                ""
            }
        } ?: ""

    val memberPrefixId: String
        get() {
            var memberPrefix = ""

            if (ffid.isNullOrEmpty()) {
                return ""
            }

            ffid?.let { f ->
                if (f.length > 2) {
                    var ffidPrefix = f.substring(0, 2)
                    if (!TMAPatterns.LETTERS.matcher(ffidPrefix).matches()) {
                        // Invalid format, default to the TF prefix
                        memberPrefix = "TF"
                    }

                    // The result is AY for AY123 and TF for 12345; any other value, a TF letter
                    // prefix included, leaves the empty default.
                    memberPrefix = if (ffidPrefix == "AY") {
                        ffidPrefix
                    } else {
                        memberPrefix
                    }
                }
            }

            return memberPrefix
        }

    /**
     * Fields the passenger lacks fall back to empty strings or a fresh Name and Phone, while id,
     * address and organization keep their defaults.
     */
    constructor(passenger: Passenger): this(
        dateOfBirth = passenger.dateOfBirth ?: "",
        email = passenger.email ?: "",
        ffid = passenger.ffid ?: "",
        gender = passenger.gender,
        name = passenger.name ?: Name(),
        nationality = passenger.nationality ?: "",
        phones = arrayListOf(passenger.phone ?: Phone()),
        travelDocuments = passenger.travelDocs,
        paxType = passenger.paxType,
        membershipNumber = passenger.passengerProgram?.programNumber
    )

    /**
     * Reads in exactly the order writeToParcel writes: a 0/1 flag precedes the nullable address
     * and organization, and a count precedes each list. Email is read with !!, so a null there
     * throws.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let {
            if (it == 0) null else parcelableCreator<Address>().createFromParcel(parcel)
        },
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        Name.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readInt().let {
            if (it == 0) null else Organization.CREATOR.createFromParcel(parcel)
        },
        arrayListOf<Phone>().apply {
            repeat(parcel.readInt()) {
                add(Phone.CREATOR.createFromParcel(parcel))
            }
        },
        arrayListOf<TravelDocument>().apply {
            repeat(parcel.readInt()) {
                add(TravelDocument.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString(),
        parcel.readString()
    )

    /**
     * The new profile shares the same address, name, organization and list objects rather than
     * copies, so adding to one profile's phones changes the other's. Passing true drops the id.
     */
    fun copy(newId: Boolean): Profile {
        return Profile(
            id = if (newId) null else id,
            address = address,
            dateOfBirth = dateOfBirth,
            email = email,
            ffid = ffid,
            gender = gender,
            name = name,
            nationality = nationality,
            organization = organization,
            phones = phones,
            travelDocuments = travelDocuments,
            paxType = paxType,
            membershipNumber = membershipNumber
        )
    }

    /**
     * Arguments are positional, so their order must track HkeCompanion's constructor. Missing name
     * parts become empty strings.
     */
    fun toHkeCompanion() = HkeCompanion(
        id,
        name.title ?: "",
        name.last ?: "",
        name.first ?: "",
        name.middle ?: "",
        dateOfBirth,
        gender,
        paxType,
        email,
        "",
        travelDocuments
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The flag tells the reader whether an Address follows.
        if (address == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            address?.writeToParcel(parcel, flags)
        }
        parcel.writeString(dateOfBirth)
        parcel.writeString(email)
        parcel.writeString(ffid)
        parcel.writeString(gender)
        name.writeToParcel(parcel, flags)
        parcel.writeString(nationality)
        if (organization == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            organization?.writeToParcel(parcel, flags)
        }
        // Sizes are written first so the reader knows how many items to read back.
        parcel.writeInt(phones.size)
        phones.forEach { phone -> phone.writeToParcel(parcel, flags) }
        parcel.writeInt(travelDocuments.size)
        travelDocuments.forEach { doc -> doc.writeToParcel(parcel, flags) }
        parcel.writeString(paxType)
        parcel.writeString(membershipNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the static field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<Profile> {
        override fun createFromParcel(parcel: Parcel): Profile {
            return Profile(parcel)
        }

        override fun newArray(size: Int): Array<Profile?> {
            return arrayOfNulls(size)
        }
    }
}
