/*
 * One baggage SSR line per passenger, segment, type and bought flag; only amount changes after
 * creation, in place.
 */
package app.booking.ui

import com.pritarel.tma.base.models.ssr.SSRReference

data class LocalBaggageSsr(
    val ssrCode: String,
    val paxNum: Int,
    val segmentRef: String,
    var amount: Int,
    val ssrRef: SSRReference?,
    val baggageType: BaggageType,
    val isBought: Boolean
)
