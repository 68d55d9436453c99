package com.drarelio.android.models.json

import com.drarelio.android.Constants
import com.drarelio.android.booking.models.passenger.LocPax
import e.f.b.x.c
import java.text.SimpleDateFormat
import java.util.Date

data class Companion(
    @c("address")
    var address: String = "",

    @c("address2")
    var address2: String = "",

    @c("address3")
    var address3: String = "",

    @c("birthDate")
    var birthDate: String = "",

    @c("city")
    var city: String = "",

    @c("countryCode")
    var countryCode: String = "",

    @c("countryOfResidence")
    var countryOfResidence: String = "",

    @c("customerNumber")
    var customerNumber: String = "",

    @c("docType")
    var docType: String = "",

    @c("email")
    var email: String = "",

    @c("firstName")
    var firstName: String = "",

    @c("gender")
    var gender: String = "",

    @c("homePhone")
    var homePhone: String = "",

    @c("lastModified")
    var lastModified: String = "",

    @c("lastName")
    var lastName: String = "",

    @c("middleName")
    var middleName: String = "",

    @c("nationality")
    var nationality: String = "",

    @c("otherPhone")
    var otherPhone: String = "",

    @c("passportBirthDate")
    var passportBirthDate: String = "",

    @c("passportExpirationDate")
    var passportExpirationDate: String = "",

    @c("passportIssuingCountry")
    var passportIssuingCountry: String = "",

    @c("passportNationality")
    var passportNationality: String = "",

    @c("passportNumber")
    var passportNumber: String = "",

    @c("paxType")
    var paxType: String = "",

    @c("postalCode")
    var postalCode: String = "",

    @c("profileID")
    var profileID: String = "",

    @c("provinceCode")
    var provinceCode: String = "",

    @c("relation")
    var relation: String = "",

    @c("title")
    var title: String = "",

    @c("workPhone")
    var workPhone: String = ""
) {

    companion object {
        /**
         * Formats with the device's default time zone, e.g. 21 May 1990 becomes "1990-05-21"; a
         * new formatter is built per call.
         */
        fun getFormatedDob(date:Date):String{
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            return dateFormat.format(date)
        }
    }
    // Overwrites this instance's name, title, email, profile ID and birth date, turning null pax
    // values into "", and returns this for chaining.
    fun fromPax(pax:LocPax):Companion{
        setDob(pax.dateOfBirth)
        firstName = pax.firstName ?: ""
        lastName = pax.lastName ?: ""
        title = pax.title ?: ""
        email = pax.email ?: ""
        profileID = pax.profileID ?: ""
        // Also mutates the passed pax, marking it with companion "1".
        pax.companion ="1"
        return this
    }

    fun getDob():Date? {
        val format = SimpleDateFormat("yyyy-MM-dd").apply {
            timeZone = Constants.TIMEZONE_UTC
        }

        // An empty birthDate yields null; any other text not in yyyy-MM-dd form makes parse throw
        // ParseException. The result is midnight UTC.
        return if (birthDate != ""){
            format.parse(birthDate)
        }else {
            null
        }
    }
    fun setDob(date:Date){
        birthDate = getFormatedDob(date)
    }
    // Carries over only the birth date and the five name and contact fields.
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
