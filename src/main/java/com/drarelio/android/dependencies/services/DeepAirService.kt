/*
 * Declares the contract for the DeepAir pricing backend: a ground-truth call that returns a raw
 * okhttp Response, an ancillary pricing request over the booking's markets, and a step that writes
 * those prices onto the session's passenger SSRs.
 */
package com.drarelio.android.dependencies.services

import com.drarelio.android.dependencies.sessions.BookingSession
import com.drarelio.android.models.deepair.DeepairAncillaryPricingResponse
import com.pritarel.navitaire.booking.Booking
import com.pritarel.navitaire.booking.JourneyDateMarket
import okhttp3.Response as GroundTruthResponse

interface DeepAirService {

    val baseDeepAirUrl: String
    val deepAirToken:String
    fun performDeepairGroundTruth(session: BookingSession, booking: Booking) : GroundTruthResponse
    fun requestDeepairAncillary(market:List<@JvmSuppressWildcards JourneyDateMarket>, booking: Booking, accessToken:String) : DeepairAncillaryPricingResponse?
    fun overridePaxSSRsWithDeepAirPrice(session: BookingSession, response : DeepairAncillaryPricingResponse)

}
