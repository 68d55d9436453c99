@file:JvmName("DeepairAncillaryPricingResponseKt")

package com.drarelio.android.models.deepair

import com.pritarel.navitaire.booking.Journey

/**
 * Throws IndexOutOfBoundsException if currentJourneyIndex is outside requests or that request has
 * no journeys.
 */
fun DeepairAncillaryPricingResponse.getOfferJourneyIndexBasedOnLocalBookingJourneyIndex(currentJourneyIndex: Int): Int {
    // Only the first journey of the request is used.
    val journeyObj = requests[currentJourneyIndex].journeys[0]
    return journeyObj.displayIndex
}

/**
 * The priced segment for each segment of these journeys, in their order: request i prices journey
 * i, and its first journey is the booked one, as above. Null where the response holds none, e.g.
 * when the journey was dropped for a product without a code.
 */
fun DeepairAncillaryPricingResponse.segmentsForJourneys(journeys: List<Journey>): List<DeepairAncillaryPricingResponse.Request.Journey.Segment?> =
    journeys.flatMapIndexed { i, journey ->
        journey.Segments.indices.map { k -> requests.getOrNull(i)?.journeys?.firstOrNull()?.segments?.getOrNull(k) }
    }
