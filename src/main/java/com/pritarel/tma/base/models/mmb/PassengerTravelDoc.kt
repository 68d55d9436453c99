/*
 * Mutable record linking one passenger number to travel documents, an optional date of birth and
 * an optional destination.
 */
package com.pritarel.tma.base.models.mmb

import com.pritarel.tma.base.models.user.TravelDocument
import java.util.ArrayList

data class PassengerTravelDoc (
    var passengerNumber: Int,
    var travelDocs: ArrayList<TravelDocument>,
    var dateOfBirth: String?,
    var travellingTo: TravellingTo? = null
)
