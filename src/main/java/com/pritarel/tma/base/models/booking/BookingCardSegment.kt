/*
 * Holds one flight segment as shown on a booking card, which Gson reads and writes under the given
 * JSON names, or which fromSegment builds from a journey's segment. fromSegment appends a
 * time-zone offset to the time strings, sets the status to UNCONFIRMED and uses empty strings for
 * missing flight details. getDepartureDate and getArrivalDate then parse std and sta with the
 * server format from TMADateUtils.
 */
package com.pritarel.tma.base.models.booking

import com.google.gson.annotations.SerializedName
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.shared.Segment
import com.pritarel.tma.base.models.utils.TMADateUtils
import java.util.Date

data class BookingCardSegment(
    @SerializedName("origin") val origin: String,
    @SerializedName("destination") val destination: String,
    @SerializedName("std") val std: String,
    @SerializedName("sta") val sta: String,
    @SerializedName("actualDeparture") val actualDeparture: String?,
    @SerializedName("actualArrival") val actualArrival: String?,
    @SerializedName("status") val status: String,
    @SerializedName("flightDesignator") val flightDesignator: BookingCardFlightDesignator,
    @SerializedName("flightInfo") val flightInfo: BookingCardFlightInfo,
    @SerializedName("boardingTime") val boardingTime: String,
    @SerializedName("bookingClass") var bookingClass: String? = "",
    @SerializedName("operatingCarrier") val operatingCarrier: String,
    @SerializedName("marketingCarrier") val marketingCarrier: String,
    @SerializedName("operatedByText") val operatedByText: String,
    @SerializedName("stops") val stops: String?,
    @SerializedName("iatcStatus") var iatcStatus: Boolean? = null,
    val actionStatusCode: String? = null
)
{
    companion object {
        /**
         * Appends timeZoneOffset unchanged to all four time strings, so std is the departure
         * followed by the offset. The actual times go through a string template, so they are never
         * null here, and iatcStatus is left null.
         */
        fun fromSegment(
            journey: Journey,
            segment: Segment,
            timeZoneOffset: String
        ): BookingCardSegment {
            // The booking class comes from the first fare of the journey's first product, or is
            // empty. When segment.stops is empty, stops is the leg count minus one, so three legs
            // give "2" and no legs give "-1".
            return BookingCardSegment(
                origin = segment.origin,
                destination = segment.destination,
                std = "${segment.departure}${timeZoneOffset}",
                sta = "${segment.arrival}${timeZoneOffset}",
                actualDeparture = "${segment.actualDeparture}${timeZoneOffset}",
                actualArrival = "${segment.actualArrival}${timeZoneOffset}",
                status = "UNCONFIRMED",
                flightDesignator = BookingCardFlightDesignator(
                    carrierCode = segment.flightInfo.carrierCode ?: "",
                    flightNo = segment.flightInfo.flightNumber ?: "",
                    opSuffix = segment.flightInfo.opSuffix ?: "",
                    operatingFlightNumber = segment.flightInfo.operatingFlightNumber
                ),
                flightInfo = BookingCardFlightInfo(
                    arrivalGate = segment.flightInfo.arrivalGate ?: "",
                    actualArrivalGate = segment.flightInfo.actualArrivalGate ?: "",
                    departureGate = segment.flightInfo.departureGate ?: "",
                    actualDepartureGate = segment.flightInfo.actualDepartureGate ?: "",
                    baggageClaim = "",
                    flightStatus = "",
                    operatedByText = segment.flightInfo.operatedByText ?: ""
                ),
                bookingClass = journey.products.firstOrNull()?.fares?.firstOrNull()?.bookingClass
                    ?: "",
                boardingTime = segment.boardingTime,
                operatingCarrier = segment.operatingCarrier,
                marketingCarrier = segment.marketingCarrier,
                operatedByText = segment.flightInfo.operatedByText ?: "",
                stops = if (segment.stops.isEmpty()) "${segment.legs.size - 1}" else segment.stops,
                iatcStatus = null,
                actionStatusCode = segment.actionStatusCode
            )
        }
    }

    /**
     * Parses sta with the same server format that getDepartureDate uses for std.
     */
    fun getArrivalDate(): Date? {
        return TMADateUtils.formatServerDepartureDate().parse(sta)
    }

    fun getDepartureDate(): Date? {
        return TMADateUtils.formatServerDepartureDate().parse(std)
    }

    /**
     * True only when both scheduled strings are non-empty; it does not check that they parse.
     */
    fun validSegment(): Boolean {
        return sta.isNotEmpty() && std.isNotEmpty()
    }

    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it. Gson can still fill
     * it from JSON, and fromSegment leaves it null.
     */
    @SerializedName("fareClassOfService") val fareClassOfService: FareClassOfService? = null
}

/** The fare conditions of a card's segment that the pay button reads. */
data class FareClassOfService(@SerializedName("isConfirmedChangeFee") val isConfirmedChangeFee: Boolean? = null)
