/*
 * Sends custom analytics events to the Glassbox SDK and holds the string constants used as event
 * names and as keys and values in event payloads. Callers pass one of the event names plus an
 * optional map built from the key constants to gbSendEvent, the only method.
 */
package com.drarelio.android.utils.glassbox

import com.clarisite.mobile.Glassbox

class GlassBoxHelper {
    companion object {

        const val GB_EVENT_CONFIRM = "_event_confirm"
        const val GB_EVENT_SEARCH = "event_search"

        const val GB_ONEWAY = "one-way"
        const val GB_ROUNDTRIP = "roundtrip"

        const val GB_SEARCH_ROUNDTRIP = "roundtrip"
        const val GB_SEARCH_ORIGIN = "origin"
        const val GB_SEARCH_DESTINATION = "destination"
        const val GB_SEARCH_DEPARTURE_DATE = "departure_date"
        const val GB_SEARCH_PROMO_CODE = "promocode"
        const val GB_SEARCH_ADULT = "adult"
        const val GB_SEARCH_CHILD = "child"
        const val GB_SEARCH_INFANT = "infant"
        const val GB_SEARCH_FARECLASS = "fareclass"

        const val GB_EVENT_CHECKIN_SUCCCESS = "event_checkin_success"
        const val GB_EVENT_PUSH_OPENED = "event_push_opened"

        const val GB_EVENT_PAYMENT_SUCCESS = "event_payment_success"
        const val GB_PAYMENT_PNR = "pnr"
        const val GB_PAYMENT_REVENUE = "revenue"
        const val GB_PAYMENT_CURRENCY = "currency"
        const val GB_PAYMENT_METHOD = "payment_method"

        /**
         * The map is handed to Glassbox unchanged and may be null. Any exception from the SDK is
         * printed and swallowed, so reporting never interrupts the caller's flow and the caller
         * gets no signal that it failed.
         */
        fun gbSendEvent(event:String, map:Map<String, Any>?) {
            try {
                Glassbox.reportCustomEvent(event, map)
            } catch (e:Exception) {
                e.printStackTrace()
            }
        }
    }
}
