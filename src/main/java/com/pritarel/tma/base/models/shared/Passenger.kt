/*
 * Models a booking passenger that can travel through an Android Parcel. It also offers helpers
 * that match it against other passenger or profile records, overwrite its fields from a Profile or
 * User, and compute a display number. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. Each nullable object or Int is preceded by a 0/1 flag, and each list
 * by its size, so the two methods must change together. CREATOR rebuilds instances through that
 * constructor.
 */
package com.pritarel.tma.base.models.shared

import android.os.Parcel
import android.os.Parcelable
import com.pritarel.tma.base.models.boardingpass.BoardingPassPassenger
import com.pritarel.tma.base.models.passengers.PassengerBag
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.user.Name
import com.pritarel.tma.base.models.user.PassengerProgram
import com.pritarel.tma.base.models.user.Phone
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.models.user.TravelDocument
import com.pritarel.tma.base.models.user.User

data class Passenger(
    var paxType: String = "",
    var gender: String? = null,
    var name: Name? = Name(),
    var dateOfBirth: String? = null,
    var ffid: String? = null,
    var phone: Phone? = null,
    var email: String? = null,
    var nationality: String? = null,
    var passengerNumber: Int? = null,
    var passengerKey: String? = null,
    var travelDocs: ArrayList<TravelDocument> = arrayListOf(),
    var eticketNumber: String? = null,
    var travellingWith: Int? = null,
    var cultureCode: String = "EN",
    var typeCode: String = "P",
    var passengerProgram: PassengerProgram? = null,
    var customerNumber: String? = null,
    var notificationOptIn: Boolean = true,
    var passengerBags: ArrayList<PassengerBag> = arrayListOf()
) : Parcelable {

    /**
     * Reads in writeToParcel's order; one misplaced read shifts every later field. The !! on
     * paxType, cultureCode and typeCode relies on writeToParcel always writing those non-null
     * strings.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString(),
            if (parcel.readInt() == 0) null else Name.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else Phone.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            ArrayList<TravelDocument>().apply {
                // The size written first sets how many TravelDocument entries follow; a size of 0
                // yields an empty list.
                repeat(parcel.readInt()) {
                    add(TravelDocument.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else PassengerProgram.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readInt() != 0,
            ArrayList<PassengerBag>().apply {
                repeat(parcel.readInt()) {
                    add(PassengerBag.CREATOR.createFromParcel(parcel))
                }
            }
    )

    /**
     * Shallow copy: name, phone, passengerProgram and both ArrayLists are the same objects as in
     * this instance. Clearing travelDocs on one, as updatePassengerBy does, also empties the
     * other's.
     */
    fun copy(): Passenger {
        return Passenger(
            paxType, gender, name, dateOfBirth, ffid, phone, email, nationality, passengerNumber,
            passengerKey, travelDocs, eticketNumber, travellingWith, cultureCode, typeCode, passengerProgram,
            customerNumber, notificationOptIn, passengerBags
        )
    }

    /**
     * Builds a 1-based number per passenger type. ADT, TEEN, CHD and INS throw if passengerNumber
     * is null. Example: passengerNumber 0 for an ADT gives "1". Types outside the listed ones
     * return passengerNumber as is, or "1" when it is null.
     */
    fun getCorrectNumericalRepresentation(
        allPassengers: List<Passenger>
    ): String {
        return when {
            this.paxType == TmaPaxType.ADT.name || this.paxType == TmaPaxType.TEEN.name -> {
                (this.passengerNumber!! + 1).toString()
            }

            this.paxType == TmaPaxType.CHD.name || this.paxType == TmaPaxType.INS.name -> {
                // Only ADT entries are subtracted, not TEEN. With two adults, a child with
                // passengerNumber 2 gives 2 + 1 - 2 = "1".
                val adtCount = allPassengers.count { it.paxType == TmaPaxType.ADT.name }
                (this.passengerNumber!! + 1 - adtCount).toString()
            }

            this.paxType == TmaPaxType.INF.name -> {
                // Counts ADT and CHD but not TEEN or INS. With no passengerNumber, the infant is
                // numbered from travellingWith: travellingWith 0 gives "1", and null is treated as
                // 0.
                val adultCount = allPassengers.count { it.paxType == TmaPaxType.ADT.name || it.paxType == TmaPaxType.CHD.name }
                if (this.passengerNumber != null) {
                    (this.passengerNumber!! + 1 - adultCount).toString()
                } else {
                    ((this.travellingWith ?: 0) + 1).toString()
                }
            }

            else -> {
                (this.passengerNumber ?: 1).toString()
            }
        }
    }

    /**
     * Matches on paxType plus first and last name only; two null names count as equal.
     */
    fun isSame(passenger: Passenger): Boolean {
        return (passenger.paxType == this.paxType
                && passenger.name?.first == this.name?.first
                && passenger.name?.last == this.name?.last)
    }

    /**
     * A null profile makes every right-hand side null, so it matches only a passenger whose
     * compared fields are all null. The program number is compared with the profile's
     * membershipNumber.
     */
    fun isSame(profile: Profile?): Boolean {
        return (this.name?.first == profile?.name?.first
                && this.name?.last == profile?.name?.last
                && this.passengerProgram?.programNumber == profile?.membershipNumber
                && this.gender == profile?.gender
                && this.dateOfBirth == profile?.dateOfBirth)
    }

    /**
     * Uses the same paxType and first/last name test as the Passenger overload.
     */
    fun isSame(passenger: BoardingPassPassenger): Boolean {
        return (passenger.paxType == this.paxType
                && passenger.name?.first == this.name?.first
                && passenger.name?.last == this.name?.last)
    }

    fun updateContactBy(profile: Profile) {
        // A new Name carries only first, last and title; middle name and suffix are dropped.
        name = Name(profile.name.first, profile.name.last, title = profile.name.title)
        email = profile.email
        // phone is always replaced. If the profile has no phones, it stays a default Phone; a null
        // extension becomes "".
        phone = Phone().apply {
            val firstPhone = profile.phones.firstOrNull()
            firstPhone?.let {
                nationalNumber = it.nationalNumber
                countryCode = it.countryCode
                extensionNumber = it.extensionNumber ?: ""
            }
        }
    }

    /**
     * Changes the program first, then overwrites identity fields. travelDocs is cleared and
     * refilled in place rather than reassigned.
     */
    fun updatePassengerBy(profile: Profile) {
        updatePassengerProgram(profile)
        name = Name(profile.name.first, profile.name.last, profile.name.middle, profile.name.suffix, profile.name.title)
        gender = profile.gender
        dateOfBirth = profile.dateOfBirth
        nationality = profile.nationality
        travelDocs.clear()
        travelDocs.addAll(profile.travelDocuments)
    }

    /**
     * Keeps the existing program's other fields and swaps only the number. When no program exists,
     * it creates one with "F9" and a null second argument.
     */
    private fun updatePassengerProgram(profile: Profile) {
        val currentPassengerProgram = passengerProgram
        passengerProgram = if (currentPassengerProgram == null) {
            PassengerProgram("F9", null, profile.membershipNumber)
        } else {
            currentPassengerProgram.copy(programNumber = profile.membershipNumber)
        }
    }

    /**
     * Throws when user.profiles is empty, because the later lines index profiles[0] directly.
     */
    fun updatePassengerByUser(user: User) {
        // Check if the name is already set for the passenger
        this.name?.apply {
            // Mutates the current Name object in place, so any copy sharing it sees the change
            // before the name is replaced.
            val existingName = user.profiles.firstOrNull()?.name
            if (existingName != null) {
                this.first = existingName.first
                this.last = existingName.last
            }
        }

        // Update name
        this.name = user.profiles[0].name

        // Update passenger program
        this.passengerProgram = PassengerProgram(
            programLevelCode = user.membership?.programLevel,
            programNumber = user.membership?.programNumber
        )

        // Update date of birth and gender
        this.dateOfBirth = user.profiles[0].dateOfBirth
        this.gender = user.profiles[0].gender
    }


    /**
     * Each nullable value gets a 0/1 flag and each list its size first, matching the Parcel
     * constructor's reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(paxType)
        parcel.writeString(gender)
        // The local val lets the mutable property be smart-cast to non-null.
        val name = this.name
        if (name == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            name.writeToParcel(parcel, flags)
        }
        parcel.writeString(dateOfBirth)
        parcel.writeString(ffid)
        val phone = this.phone
        if (phone == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            phone.writeToParcel(parcel, flags)
        }
        parcel.writeString(email)
        parcel.writeString(nationality)
        val passengerNumber = this.passengerNumber
        if (passengerNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(passengerNumber)
        }
        parcel.writeString(passengerKey)
        parcel.writeInt(travelDocs.size)
        for (document in travelDocs) {
            document.writeToParcel(parcel, flags)
        }
        parcel.writeString(eticketNumber)
        val travellingWith = this.travellingWith
        if (travellingWith == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(travellingWith)
        }
        parcel.writeString(cultureCode)
        parcel.writeString(typeCode)
        val passengerProgram = this.passengerProgram
        if (passengerProgram == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            passengerProgram.writeToParcel(parcel, flags)
        }
        parcel.writeString(customerNumber)
        // The Boolean is stored as 1 or 0 for the constructor's nonzero check.
        parcel.writeInt(if (notificationOptIn) 1 else 0)
        parcel.writeInt(passengerBags.size)
        for (bag in passengerBags) {
            bag.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returning 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to unparcel this type. newArray returns empty
     * slots.
     */
    companion object CREATOR : Parcelable.Creator<Passenger> {
        override fun createFromParcel(parcel: Parcel): Passenger {
            return Passenger(parcel)
        }

        override fun newArray(size: Int): Array<Passenger?> {
            return arrayOfNulls(size)
        }
    }
}
