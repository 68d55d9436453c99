/*
 * Turns a stored user into a UFlyProfile: type always, expiration date from the session user, and
 * personal, contact and passport fields from the first entry of tmaUser.profiles when one exists.
 */
package com.drarelio.android.models

import com.drarelio.android.booking.helper.general.BookingHelper
import com.drarelio.android.fragments.ufp.UserHelper
import com.drarelio.android.fragments.ufp.UserSession
import com.drarelio.android.fragments.ufp.model.UserCredentials
import com.drarelio.android.models.ufly.UFlyProfile

data class HkeUser(var type: UserCredentials.LocalType, var tmaUser: HkeTmaUser) {

    fun toUFlyProfile(): UFlyProfile {
        val profile = UFlyProfile()
        profile.type = type
        // Read from UserSession.user rather than this object's tmaUser; left unset when no session
        // user exists.
        val user = UserSession.user
        if (user != null) {
            profile.expirationDate = user.tmaUser.expirationDate
        }

        // Null or empty profiles leave only type and expiration date set; entries after the first
        // are ignored.
        if (tmaUser.profiles != null && tmaUser.profiles!!.isNotEmpty()) {
            val userProfile = tmaUser.profiles!!.first()
            profile.title = userProfile.title
            profile.firstName = userProfile.firstName
            profile.lastName = userProfile.lastName
            profile.dateOfBirth = UserHelper.convertStringToDate(userProfile.birthDate)
            profile.nationality = userProfile.nationality
            profile.email = userProfile.email

            val phoneAndPrefixArray = BookingHelper.splitPrefixAndPhoneToArray(userProfile.homePhone)
            // Index 0 holds the prefix and gets a leading plus only when non-null; index 1 is
            // copied as the phone either way.
            if (phoneAndPrefixArray[0] != null) {
                profile.phonePrefix = "+" + phoneAndPrefixArray[0]
            }
            profile.phone = phoneAndPrefixArray[1]

            profile.docType = userProfile.docType
            profile.passportNationality = userProfile.passportNationality
            profile.passportExpirationDate = userProfile.passportExpirationDate
            profile.passportIssuingCountry = userProfile.passportIssuingCountry
            profile.passportNumber = userProfile.passportNumber
            profile.socialAccounts = tmaUser.socialAccounts
        }

        return profile
    }
}
