/*
 * Holds gate, baggage claim, status and operated-by text for a flight, filled by Gson from the
 * keys named in each annotation.
 */
package com.pritarel.tma.base.models.booking

import com.google.gson.annotations.SerializedName

data class BookingCardFlightInfo(
    @SerializedName("arrivalGate")
    val arrivalGate: String,
    @SerializedName("actualArrivalGate")
    val actualArrivalGate: String,
    @SerializedName("departureGate")
    val departureGate: String,
    @SerializedName("actualDepartureGate")
    val actualDepartureGate: String,
    @SerializedName("baggageClaim")
    val baggageClaim: String,
    @SerializedName("flightStatus")
    val flightStatus: String,
    @SerializedName("operatedByText")
    val operatedByText: String
) {

    /**
     * Falls back to "-" only for an empty departure gate; the actual departure gate is never
     * consulted.
     */
    val depGate get() = if (departureGate.isNotEmpty()) departureGate else "-"

}
