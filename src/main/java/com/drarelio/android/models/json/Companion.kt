/*
 * Holds a travel companion profile as Gson-mapped string fields and converts it to and from the
 * booking LocPax passenger model. The birth date is stored as a "yyyy-MM-dd" string read in UTC.
 * setDob and fromPax write that string through getFormatedDob, and getDob and toLocPax parse it
 * back into a Date. fromPax copies only the date of birth, names, title, email and profile ID, so
 * all other fields keep whatever they held before the call.
 */
package com.drarelio.android.models.json

import com.drarelio.android.Constants
import com.drarelio.android.booking.models.passenger.LocPax
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; fields absent
 * from the JSON then stay as empty strings.
 */
data class Companion(
    @SerializedName("address")
    var address: String = "",

    @SerializedName("address2")
    var address2: String = "",

    @SerializedName("address3")
    var address3: String = "",

    @SerializedName("birthDate")
    var birthDate: String = "",

    @SerializedName("city")
    var city: String = "",

    @SerializedName("countryCode")
    var countryCode: String = "",

    @SerializedName("countryOfResidence")
    var countryOfResidence: String = "",

    @SerializedName("customerNumber")
    var customerNumber: String = "",

    @SerializedName("docType")
    var docType: String = "",

    @SerializedName("email")
    var email: String = "",

    @SerializedName("firstName")
    var firstName: String = "",

    @SerializedName("gender")
    var gender: String = "",

    @SerializedName("homePhone")
    var homePhone: String = "",

    @SerializedName("lastModified")
    var lastModified: String = "",

    @SerializedName("lastName")
    var lastName: String = "",

    @SerializedName("middleName")
    var middleName: String = "",

    @SerializedName("nationality")
    var nationality: String = "",

    @SerializedName("otherPhone")
    var otherPhone: String = "",

    @SerializedName("passportBirthDate")
    var passportBirthDate: String = "",

    @SerializedName("passportExpirationDate")
    var passportExpirationDate: String = "",

    @SerializedName("passportIssuingCountry")
    var passportIssuingCountry: String = "",

    @SerializedName("passportNationality")
    var passportNationality: String = "",

    @SerializedName("passportNumber")
    var passportNumber: String = "",

    @SerializedName("paxType")
    var paxType: String = "",

    @SerializedName("postalCode")
    var postalCode: String = "",

    @SerializedName("profileID")
    var profileID: String = "",

    @SerializedName("provinceCode")
    var provinceCode: String = "",

    @SerializedName("relation")
    var relation: String = "",

    @SerializedName("title")
    var title: String = "",

    @SerializedName("workPhone")
    var workPhone: String = ""
) {

    companion object {
        /**
         * Formats in UTC, matching getDob, e.g. 21 May 1990 becomes "1990-05-21"; a
         * new formatter is built per call.
         */
        fun getFormatedDob(date:Date):String{
            // UTC keeps the day stable against getDob, which parses to midnight UTC. A local-zone
            // formatter west of UTC would turn that midnight into the previous day.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd").apply {
                timeZone = Constants.TIMEZONE_UTC
            }
            return dateFormat.format(date)
        }
    }
    // Fills this instance in place and returns it for chaining. It also sets the source pax's
    // companion flag to "1", so the call changes its argument. Null names, title, email or profile
    // ID become "".
    fun fromPax(pax:LocPax):com.drarelio.android.models.json.Companion{
        setDob(pax.dateOfBirth)
        firstName = pax.firstName ?: ""
        lastName = pax.lastName ?: ""
        title = pax.title ?: ""
        email = pax.email ?: ""
        profileID = pax.profileID ?: ""
        pax.companion ="1"
        return this
    }

    // Returns null only when birthDate is exactly empty; other unparseable text makes parse throw.
    // For example, "1990-05-21" parses to midnight UTC on that day.
    fun getDob():Date? {
        val format = SimpleDateFormat("yyyy-MM-dd").apply {
            timeZone = Constants.TIMEZONE_UTC
        }

        return if (birthDate != ""){
            format.parse(birthDate)
        }else {
            null
        }
    }
    fun setDob(date:Date){
        birthDate = getFormatedDob(date)
    }
    // Builds a new LocPax from the same subset of fields that fromPax reads. Inside apply, bare
    // names resolve to LocPax's own properties, so this@Companion is needed to read this object's
    // values.
    fun toLocPax():LocPax{
        val pax = LocPax().apply {
            dateOfBirth = getDob()
            firstName = this@Companion.firstName
            lastName = this@Companion.lastName
            title = this@Companion.title
            email = this@Companion.email
            profileID = this@Companion.profileID
            companion = "1"
        }
        return pax
    }
}
