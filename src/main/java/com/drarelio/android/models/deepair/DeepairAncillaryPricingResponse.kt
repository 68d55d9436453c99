/*
 * Gson model of a Deepair ancillary pricing response, with products held at trip, journey and
 * segment level under each request's journeys.
 */
package com.drarelio.android.models.deepair

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * Kotlin-side construction fills MessageType with a fixed value and BookingId with a fresh random
 * UUID each time.
 */
data class DeepairAncillaryPricingResponse(
    @SerializedName("CurrencyCode") override var currencyCode: String?,
    @SerializedName("MessageType") override val messageType: String = "AncillaryPricingResponse",
    @SerializedName("BookingId") override val bookingId: String = UUID.randomUUID().toString(),
    /** The requested trip offer journeys. */
    @SerializedName("Requests") val requests: List<Request>,
    @SerializedName("TripProducts") val products: List<TripProduct>) : DeepairModel {

    /**
     * A response to a specific request
     * @param index The index of the request mapped from request.
     * @param journeys The list of journeys as requested.
     */
    data class Request(
            @SerializedName("RequestJourneyIndex") val index: Int,
            @SerializedName("Journeys") val journeys: List<Journey>
    ) {

        data class Journey(
                @SerializedName("OfferJourneyIndex") val displayIndex: Int,
                @SerializedName("JourneyProducts") val products: List<TripProduct>,
                @SerializedName("Segments") val segments: List<Segment>) {

            data class Segment(
                    @SerializedName("SegmentIndex") val index: Int,
                    @SerializedName("SegmentProducts") val products: List<TripProduct>) {
                /**
                 * The SSR code is first mapped to its Deepair product code, then the first segment
                 * product with that code is returned, e.g. "PB25" finds a "BAG_25" product; null
                 * when none matches.
                 */
                fun productFromSSRCode(ssrCode: String): TripProduct? = products.firstOrNull { it.productCode == DeepAirProductCodeMap.productCodeMappingFromNavitaireSSRCode(ssrCode) }
            }
        }
    }
}
