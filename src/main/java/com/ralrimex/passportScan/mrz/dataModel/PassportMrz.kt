/*
 * Holds passport fields read from a JMRTD MRZInfo and carries them between Android components as a
 * Parcelable. The init block copies the fields once when an MRZInfo is given, removing '<' filler
 * from all but the given names. The Parcel constructor instead fills the fields from a parcel, in
 * the same order writeToParcel writes them. The country getters resolve the stored codes through
 * CountryManager.
 */
package com.ralrimex.passportScan.mrz.dataModel

import android.os.Parcel
import android.os.Parcelable
import app.mrz.country.util.CountryManager
import java.util.Locale
import org.jmrtd.lds.icao.MRZInfo

data class PassportMrz(
    private var mrzInfo: MRZInfo? = null
):Parcelable {

    private var documentNumber: String = ""
    private var issuingCountry: String = ""
    private var birthCountry: String = ""
    private var surname: String = ""
    private var givenNames: String = ""
    private var dateOfBirth: String = ""
    private var dateOfExpiry: String = ""
    private var gender: String = ""
    private var personalNumber: String = ""

    /**
     * Does nothing when mrzInfo is null, as with the Parcel constructor, so every field stays an
     * empty string until it is set some other way.
     */
    init {
        mrzInfo?.apply {
            this@PassportMrz.documentNumber = documentNumber.replace("<","")
            this@PassportMrz.surname = primaryIdentifier.replace("<","")
            // The '<' separators stay here so that getGivenNames can later split the names into
            // words.
            this@PassportMrz.givenNames = secondaryIdentifier
            this@PassportMrz.issuingCountry = issuingState.replace("<","")
            this@PassportMrz.birthCountry = nationality.replace("<","")
            this@PassportMrz.dateOfBirth = dateOfBirth.replace("<","")
            this@PassportMrz.dateOfExpiry = dateOfExpiry.replace("<","")
            // Uses the enum constant's name, not an MRZ code letter.
            this@PassportMrz.gender = gender.name.replace("<","")
            this@PassportMrz.personalNumber = personalNumber.replace("<","")

        }
    }

    /**
     * The reads must follow writeToParcel's order exactly. The !! throws if any string comes back
     * null.
     */
    constructor(parcel: Parcel) : this() {
        documentNumber = parcel.readString()!!
        issuingCountry = parcel.readString()!!
        birthCountry = parcel.readString()!!
        surname = parcel.readString()!!
        givenNames = parcel.readString()!!
        dateOfBirth = parcel.readString()!!
        dateOfExpiry = parcel.readString()!!
        gender = parcel.readString()!!
        personalNumber = parcel.readString()!!
    }

    /**
     * The code is lowercased with the default locale before the lookup, so "GBR" is looked up as
     * "gbr".
     */
    fun getBirthCountry() = CountryManager.getCountryFromCode(birthCountry.lowercase(Locale.getDefault()))

    fun getDateOfBirth() = dateOfBirth

    fun getDateOfExpiry() = dateOfExpiry

    // Given names are separated by '<' filler characters in the MRZ
    fun getGivenNames() = givenNames.split("<").filterNot { it.isBlank() }.joinToString(" ")

    fun getSurname() = surname

    fun getIssuingCountry() = CountryManager.getCountryFromCode(issuingCountry.lowercase(Locale.getDefault()))

    fun getDocumentNumber() = documentNumber

    /**
     * Prints the raw country codes, not the resolved countries.
     */
    override fun toString(): String {
        return "PassportNo: %s\nName: %s %s\nIssue Country: %s\nBirth Country: %s\ndob: %s\nexpiry: %s\ngender: %s\npersonalId: %s\n".format(
            documentNumber, getGivenNames(), surname,
             issuingCountry, birthCountry, dateOfBirth,
             dateOfExpiry, gender, personalNumber)
    }

    /**
     * mrzInfo itself is not written, so a copy read back from a parcel has only these nine
     * strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(documentNumber)
        parcel.writeString(issuingCountry)
        parcel.writeString(birthCountry)
        parcel.writeString(surname)
        parcel.writeString(givenNames)
        parcel.writeString(dateOfBirth)
        parcel.writeString(dateOfExpiry)
        parcel.writeString(gender)
        parcel.writeString(personalNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PassportMrz> {
        override fun createFromParcel(parcel: Parcel): PassportMrz {
            return PassportMrz(parcel)
        }

        override fun newArray(size: Int): Array<PassportMrz?> {
            return arrayOfNulls(size)
        }
    }
}
