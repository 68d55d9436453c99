/*
 * Holds the fields of a flight details query, and build() fills them from a Segment, so a missing
 * carrier code or flight number becomes an empty string.
 */
package com.pritarel.tma.base.models.flight

import com.pritarel.tma.base.models.shared.Segment

data class FlightDetailsRequest(
    var carrierCode: String = "",
    var flightNumber: String = "",
    var departureDate: String = "",
    var arrivalCode: String = "",
    var departureCode: String = ""
) {
    companion object {
        fun build(segment: Segment): FlightDetailsRequest {
            // The arguments are positional: departure fills departureDate, destination fills
            // arrivalCode and origin fills departureCode.
            return FlightDetailsRequest(
                segment.flightInfo.carrierCode ?: "",
                segment.flightInfo.flightNumber?.trim() ?: "",
                segment.departure,
                segment.destination,
                segment.origin
            )
        }
    }
}
