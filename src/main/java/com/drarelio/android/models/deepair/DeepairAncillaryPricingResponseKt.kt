@file:JvmName("DeepairAncillaryPricingResponseKt")

package com.drarelio.android.models.deepair

/**
 * Throws IndexOutOfBoundsException if currentJourneyIndex is outside requests or that request has
 * no journeys.
 */
fun DeepairAncillaryPricingResponse.getOfferJourneyIndexBasedOnLocalBookingJourneyIndex(currentJourneyIndex: Int): Int {
    // Only the first journey of the request is used.
    val journeyObj = requests[currentJourneyIndex].journeys[0]
    return journeyObj.displayIndex
}
