/*
 * Builds the ancillary pricing request that is sent as JSON. The top-level object holds session,
 * currency and optional caller fields, plus Request entries; each Request nests Journey entries,
 * each Journey nests Segments and Fares, and each Fare holds per-passenger-type prices. Every
 * property is mapped by @SerializedName, so the annotation string sets the JSON key and renaming a
 * Kotlin property leaves the output unchanged. Nothing here checks or fills the nested lists;
 * callers build them complete.
 */
package com.drarelio.android.models.deepair

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * Only currencyCode is a var, so it can be reassigned after construction. requests, sessionId and
 * requestDiscounts have no default and must be passed. Optional fields default to null, which Gson
 * leaves out unless serializeNulls is enabled.
 */
data class DeepairAncillaryPricingRequest(
    @SerializedName("CurrencyCode")
    override var currencyCode:String ?= "",
    @SerializedName("Request")
    val requests: List<Request>,
    @SerializedName("SessionId")
    val sessionId:String,
    @SerializedName("ApplicationId")
    val applicationId: String ="IBE",
    @SerializedName("UserName")
    val userName: String? = null,
    @SerializedName("SaleCountry")
    val saleCountry: String? = null,
    @SerializedName("RequestUTCTimeStamp")
    val requestUTCTimeStamp:String? = null,
    @SerializedName("SelectionUTCTimeStamp")
    val selectionUTCTimeStamp:String? = null,
    @SerializedName("RequestDiscounts")
    val requestDiscounts: Discount
) : DeepairModel {
    /**
     * These body properties are not constructor parameters, so equals, hashCode, toString and copy
     * ignore them. Because copy runs the constructor again, a copied request gets a new bookingId.
     */
    @SerializedName("MessageType")
    override val messageType: String ="AncillaryPricingRequest"

    // A fresh random id for every request object
    @SerializedName("BookingId")
    override val bookingId: String = UUID.randomUUID().toString()

    /**
     * index becomes RequestJourneyIndex. The journeys under it carry their own OfferJourneyIndex.
     */
    data class Request(
        @SerializedName("RequestJourneyIndex")
        val index: Int,
        @SerializedName("Journeys")
        val journeys: List<Journey>
    ) {
        // Dates are plain strings, so no format is enforced here. selected is sent as-is for each
        // journey.
        data class Journey(
            @SerializedName("OfferJourneyIndex")
            val index: Int,
            @SerializedName("OriginCityCode")
            val originCityCode: String,
            @SerializedName("DestinationCityCode")
            val destinationCityCode: String,
            @SerializedName("OriginAirportCode")
            val originAirportCode: String,
            @SerializedName("DestinationAirportCode")
            val destinationAirportCode: String,
            @SerializedName("DepartureDate")
            val departureDate: String,
            @SerializedName("ArrivalDate")
            val arrivalDate: String,
            @SerializedName("Selected")
            val selected: Boolean,
            @SerializedName("Segments")
            val segments: List<Segment>,
            @SerializedName("Fares")
            val fares: List<Fare>
        ) {
            /**
             * The marketing and operating flight numbers and carriers are stored separately. The
             * marketing number is sent under the FlightNumber key.
             */
            data class Segment(
                @SerializedName("SegmentIndex")
                val index: Int,
                @SerializedName("FlightNumber")
                val marketingFlightNumber: String,
                @SerializedName("OperatingFlightNumber")
                val operatingFlightNumber: String,
                @SerializedName("CarrierCode")
                val carrierCode: String,
                @SerializedName("OperatingCarrierCode")
                val operatingCarrierCode: String,
                @SerializedName("DepartureAirportCode")
                val departureAirportCode: String,
                @SerializedName("ArrivalAirportCode")
                val arrivalAirportCode: String,
                @SerializedName("DepartureDate")
                val departureDate: String,
                @SerializedName("ArrivalDate")
                val arrivalDate: String,
                @SerializedName("DurationInMinutes")
                val durationInMinutes: Int
            )

            /**
             * Prices are Doubles and are passed through unrounded. bookingClassRbd is sent under
             * the RBD key.
             */
            data class Fare(
                @SerializedName("FareClass")
                val fareClass: String,
                @SerializedName("FareGroup")
                val fareGroup: String,
                @SerializedName("RBD")
                val bookingClassRbd: String,
                @SerializedName("SeatsAvailable")
                val seatsAvailable: Int,
                @SerializedName("TotalPrice")
                val totalPrice: Double,
                @SerializedName("TotalTaxes")
                val totalTax:Double,
                @SerializedName("Selected")
                val selected:Boolean,
                @SerializedName("PassengerTypePrices")
                val passengerTypePrices: List<PassengerType>
            ){
                // Nothing checks that price times totalPassengers matches the fare's totalPrice.
                data class PassengerType(
                    @SerializedName("PassengerTypeCode")
                    val passengerTypeCode: String,
                    @SerializedName("TotalPassengers")
                    val totalPassengers: Int,
                    @SerializedName("Price")
                    val price: Double,
                    @SerializedName("Taxes")
                    val taxes: Double
                )
            }
        }
    }

    /**
     * Each instance gets its own empty mutable list, so a request with no codes sends an empty
     * DiscountCodes array.
     */
    data class Discount(
        @SerializedName("DiscountCodes")
        val discountCodes: ArrayList<String> = ArrayList()
    )

}
