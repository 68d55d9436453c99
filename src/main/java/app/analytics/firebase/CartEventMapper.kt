/*
 * Turns a cart into analytics event parameters for nine booking and check-in event names, and
 * returns an empty parameter set for any other name. buildEventParams flattens the cart's
 * journeys, segments, passengers and SSRs into plain values and JSON strings, some built by hand
 * and some by Gson. AncillaryItem is the per-passenger record inside the ancillaries entry.
 * buildPageParams ignores the cart and only repackages the caller's extra parameters.
 */
package app.analytics.firebase

import android.support.v4.media.EventMapper
import com.google.gson.Gson
import com.pritarel.tma.base.models.cart.CartRequest
import eventparams.EventParam
import eventparams.EventParams

class CartEventMapper() : EventMapper() {
    override fun buildEventParams(eventName: String, flowName: String?, data: Any, vararg additionalParams: EventParam): EventParams {
        val eventParams = EventParams()

        // Only these nine names produce parameters, and for them data must be a CartRequest, since
        // the cast below throws ClassCastException on any other type.
        if (eventName == "select_flight" || eventName == "passengers" || eventName == "addons" ||
                eventName == "payment_begin_checkout" || eventName == "payment_complete_checkout" ||
                eventName == "confirmation" || eventName == "disclaimer" ||
                eventName == "check_in_passengers" || eventName == "boarding_pass") {
            val cartRequest = data as CartRequest
            eventParams.add(EventParam("record_locator", cartRequest.reference ?: ""))
            eventParams.add(EventParam("origin", cartRequest.journeys?.firstOrNull()?.origin))
            eventParams.add(EventParam("destination", cartRequest.journeys?.firstOrNull()?.destination))
            eventParams.add(EventParam("start_date", cartRequest.journeys?.firstOrNull()?.departure))
            eventParams.add(EventParam("flow", flowName))
            // Counts segments over non-empty journeys only: journeys of 2 and 1 segments plus an
            // empty one give 3, and a null journey list gives 0.
            val segments = cartRequest.journeys?.filterNot { it.isEmpty() }?.sumOf { it.segments.size }
            eventParams.add(EventParam("segments", segments ?: 0))
            eventParams.add(EventParam("value", cartRequest.getTotalBookingPrice() ?: 0))
            eventParams.add(EventParam("tax", cartRequest.totalBookingTax ?: 0))
            eventParams.add(EventParam("total_cost", cartRequest.getTotalBookingPrice() ?: 0))
            // The cart currency is added only when the caller did not pass a currency parameter;
            // the extra parameters themselves are not added here.
            val currency = additionalParams.find { it.key == "currency" }
            if (currency == null) {
                eventParams.add(EventParam("currency", cartRequest.currency ?: ""))
            }

            // A null journey list counts as one journey and reports one-way. More than one
            // non-empty journey reports a round trip ending at the last non-empty journey's
            // arrival, while the one-way branch takes the last journey as it stands.
            val journeyCount = (cartRequest.journeys?.filterNot { it.isEmpty() }?.size ?: 1)
            if (journeyCount > 1) {
                eventParams.add(EventParam("round_trip", true))
                eventParams.add(EventParam("end_date", cartRequest.journeys?.lastOrNull { !it.isEmpty() }?.arrival))
            } else {
                eventParams.add(EventParam("round_trip", false))
                eventParams.add(EventParam("end_date", cartRequest.journeys?.lastOrNull()?.arrival))
            }

            // Builds a JSON-style array by hand: each segment becomes a quoted
            // carrier|flight|origin|departure|destination|arrival entry, and the check against "["
            // puts commas only between entries. No segments gives "[]", and a null carrier code or
            // flight number appears as the text null.
            var segmentSellKeys = "["
            cartRequest.journeys?.let {
                it.filterNot { journey ->
                    journey.isEmpty()
                }.forEach { journey ->
                    journey.segments?.forEach { segment ->
                        val segmentSellKey =
                            "\"" + segment.flightInfo.carrierCode?.trim() + "|" + segment.flightInfo.flightNumber?.trim() + "|" + segment.origin + "|" + segment.departure + "|" + segment.destination + "|" + segment.arrival + "\""
                        if (segmentSellKeys != "[") {
                            segmentSellKeys += ","
                        }
                        segmentSellKeys += segmentSellKey
                    }
                }
            }
            segmentSellKeys += "]"
            eventParams.add(EventParam("segment_sell_keys", segmentSellKeys))

            // Uses the same array shape, but each entry is the carrier code and flight number run
            // together, so carrier AB and number 123 give "AB123".
            var flightCodes = "["
            cartRequest.journeys?.let {
                it.filterNot { journey ->
                    journey.isEmpty()
                }.forEach { journey ->
                    journey.segments.forEach { segment ->
                        if (flightCodes != "[") {
                            flightCodes += "," + "\"" + segment.flightInfo.carrierCode?.trim() + segment.flightInfo.flightNumber?.trim() + "\""
                        } else {
                            flightCodes += "\"" + segment.flightInfo.carrierCode?.trim() + segment.flightInfo.flightNumber?.trim() + "\""
                        }
                    }
                }
            }
            flightCodes += "]"
            eventParams.add(EventParam("flight_number", flightCodes))

            // Counts passengers per lowercased type under pax_type_<type> keys and serializes the
            // counts with Gson; the entry is left out when there are no passengers.
            val paxTypes = HashMap<String, Int>()
            if (cartRequest.passengers.isNullOrEmpty().not()) {
                cartRequest.passengers.forEach {
                    paxTypes["pax_type_" + it.paxType.lowercase()] = (paxTypes["pax_type_" + it.paxType.lowercase()] ?: 0) + 1
                }
                eventParams.add(EventParam("pax_types", Gson().toJson(paxTypes)))
            }

            // Keys are passenger<index> by list position, while SSR references are matched on
            // passengerNumber. Passengers with no matches get no key, and ancillaries is always
            // added, as {} when nothing matches.
            val ancillaries = HashMap<String, ArrayList<AncillaryItem>>()
            cartRequest.passengers?.forEachIndexed { index, pax ->
                val items = ArrayList<AncillaryItem>()
                // Each item's value is the reference's total price as a Double, and its reference
                // is the journey reference, else the segment reference, else an empty string.
                cartRequest.ssrs.forEach { ssr ->
                    ssr.references.filter { it.passengerNumber == pax.passengerNumber }.forEach { ssrReference ->
                        items.add(AncillaryItem(ssr.code, ssrReference.price.total.toDouble(), ssrReference.journeyReference ?: ssrReference.segmentReference ?: ""))
                    }
                }
                if (items.size > 0) {
                    ancillaries["passenger$index"] = items
                }
            }
            eventParams.add(EventParam("ancillaries", Gson().toJson(ancillaries)))
        }

        return eventParams
    }

    data class AncillaryItem(
            val code: String,
            val value: Double,
            val reference: String,
    ) {
        override fun toString(): String = "TMAFirebaseAddon(code=$code, value=$value, reference=$reference)"
    }

    /**
     * The page name is ignored; the result holds only the caller's extra parameters.
     */
    override fun buildPageParams(name: String, vararg additionalParams: EventParam): EventParams {
        return EventParams.EventParamsFactory.of(*additionalParams)
    }
}
