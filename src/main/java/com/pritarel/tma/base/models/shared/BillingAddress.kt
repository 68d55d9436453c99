/*
 * Parcelable billing address keyed by passenger type, matched against passengers by name and
 * filled from a user profile.
 */
package com.pritarel.tma.base.models.shared

import android.os.Parcelable
import com.pritarel.tma.base.models.boardingpass.BoardingPassPassenger
import com.pritarel.tma.base.models.user.Phone
import com.pritarel.tma.base.models.user.Profile
import kotlinx.parcelize.Parcelize

@Parcelize
data class BillingAddress(
        var paxType: String = "",
        var firstName: String? = null,
        var lastName: String? = null,
        var email: String? = null,
        var postalCode: String? = null,
        var address: String? = null,
        var country: String? = null,
        var city: String? = null,
        var state: String? = null,
        var phone: com.pritarel.tma.base.models.user.Phone? = null
) : Parcelable {

    /**
     * Matches on pax type and both name parts; a passenger with no name matches only when
     * firstName and lastName are both null.
     */
    fun isSame(passenger: Passenger): Boolean {
        return passenger.paxType == paxType && passenger.name?.first == firstName && passenger.name?.last == lastName
    }

    fun isSame(passenger: BoardingPassPassenger): Boolean {
        return passenger.paxType == paxType && passenger.name?.first == firstName && passenger.name?.last == lastName
    }

    fun updateBillingAddressBy(profile: Profile) {
        this.firstName = profile.name.first
        this.lastName = profile.name.last
        this.email = profile.email
        // Missing profile address fields become empty strings, except state, which stays null.
        this.postalCode = profile.address?.postalCode ?: ""
        this.address = profile.address?.lineOne ?: ""
        this.country = profile.address?.countryCode ?: ""
        this.city = profile.address?.city ?: ""
        this.state = profile.address?.state
        // Phone is always replaced by a new object, copying the first profile phone or keeping
        // Phone defaults when none exist.
        this.phone = Phone().apply {
            profile.phones.firstOrNull()?.let {
                this.nationalNumber = it.nationalNumber
                this.countryCode = it.countryCode
                this.extensionNumber = it.extensionNumber
            }
        }
    }
}
