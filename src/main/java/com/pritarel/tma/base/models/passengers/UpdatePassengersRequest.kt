/*
 * Request body pairing the passenger list with the contact detail entries.
 */
package com.pritarel.tma.base.models.passengers

import com.pritarel.tma.base.models.shared.Passenger

data class UpdatePassengersRequest (
    var passengers: List<Passenger>,
    var contactDetails: List<Passenger>
)
