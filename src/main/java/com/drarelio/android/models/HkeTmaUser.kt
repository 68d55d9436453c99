/*
 * Mutable user account record holding its profiles and Fop entries, with an update method that
 * copies personal details from a Companion onto the user and onto its first profile.
 */
package com.drarelio.android.models

import com.drarelio.android.models.json.Companion
import com.pritarel.tma.middleware.account.Fop

data class HkeTmaUser(
    var accountType: String? = null,
    var agentID: Long = 0,
    var amount: Long = 0,
    var currency: String? = null,
    var customerNumber: String? = null,
    var expirationDate: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var personID: Long = 0,
    var profiles: List<HkeProfile>? = null,
    var title: String? = null,
    var socialAccounts: List<String>? = null,
    var fop: List<Fop>? = null
) {
    // Copies the companion's name and title onto this user, and its details onto the first profile.
    fun update(com: Companion) {
        firstName = com.firstName
        lastName = com.lastName
        // Inside run the receiver is the profile, so these names set the profile's fields, not the
        // user's; a null or empty list skips the block and leaves only the user's own fields
        // changed.
        profiles?.firstOrNull()?.run {
            firstName = com.firstName
            lastName = com.lastName
            birthDate = com.birthDate
            title = com.title
        }
        title = com.title
    }
}
