/*
 * Sends analytics events to Firebase Analytics, stamping screen, flow and search events with the
 * stored device id, and mirrors search and checkout events to a backend through sendBundleAsPush.
 * init must run first: until it does, analytics is null and every Firebase call is skipped, yet
 * pushes to the backend still go out. setUserId only stores the id, so events logged before it
 * carry an empty device_id. Each tracking method catches and prints exceptions instead of throwing
 * them.
 */
package app.analytics.firebase

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import app.analytics.AnalyticsTracker
import network.ClientProvider
import com.google.firebase.analytics.FirebaseAnalytics
import eventparams.EventParam
import eventparams.EventParams
import search.SearchFlightModel
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import api.EventSender
import checkin.CheckInModel

class FirebaseTracker(
    cartEventMapper: CartEventMapper
) : AnalyticsTracker(cartEventMapper) {
    private val debug = true
    private var analytics: FirebaseAnalytics? = null
    private var deviceId: String = ""

    /**
     * Repeated calls keep the first instance.
     */
    override fun init(application: Application) {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(application.applicationContext)
        }
    }

    override fun setUserId(deviceId: String) {
        this.deviceId = deviceId
    }

    override fun trackScreen(activity: Activity) {
        // Intentionally empty.
    }

    override fun trackScreenEvent(
        activity: Activity?,
        activityName: String?,
        event: String,
        eventParams: EventParams
    ) {
        try {
            // Adds device_id to the caller's own EventParams object, so the caller sees the
            // change.
            eventParams.add(EventParam("device_id", deviceId))
            // The activity name comes first: activityName home and event open give home_open, and
            // an empty or null activityName leaves just the event.
            val eventName = if (TextUtils.isEmpty(activityName)) event else "${activityName}_${event}"
            analytics?.let {
                // With a null activity only the screen name is skipped; the logEvent below still runs.
                if (activity != null) it.setCurrentScreen(activity, eventName, null)
            }
            analytics?.let { it.logEvent(eventName, eventParams.toBundle()) }
            if (debug) {
                eventParams.toJsonObject().toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun logEvent(screenName: String, actionName: String?, eventParams: EventParams) {
        try {
            eventParams.add(EventParam("device_id", deviceId))
            // Here the order is reversed, with the action before the screen: actionName book and
            // screenName passengers give book_passengers.
            val eventName = if (TextUtils.isEmpty(actionName)) screenName else "${actionName}_${screenName}"
            analytics?.let { it.logEvent(eventName, eventParams.toBundle()) }
            // Checkout events are only mirrored when a flow name is given.
            if (!TextUtils.isEmpty(actionName)) {
                // Checkout events are logged a second time under Firebase's begin_checkout and
                // ecommerce_purchase names and are also pushed to the backend, each time from a
                // new bundle of the same parameters.
                if (screenName == "payment_begin_checkout") {
                    analytics?.let { it.logEvent("begin_checkout", eventParams.toBundle()) }
                    sendBundleAsPush(eventParams.toBundle())
                } else if (screenName == "payment_complete_checkout") {
                    analytics?.let { it.logEvent("ecommerce_purchase", eventParams.toBundle()) }
                    sendBundleAsPush(eventParams.toBundle())
                }
            }
            if (debug) {
                eventParams.toJsonObject().toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the Bundle directly instead of going through the event mapper. The flow is fixed, so
     * the logged name is always book_search_flight.
     */
    override fun trackSearchFlight(searchFlightModel: SearchFlightModel, vararg additionalParams: EventParam) {
        try {
            val eventName = "search_flight"
            val params = Bundle()
            params.putString("device_id", deviceId)
            val flow = "book"
            params.putString("flow", flow)
            val origin = searchFlightModel.origin
            params.putString("origin", origin ?: "")
            val destination = searchFlightModel.destination
            params.putString("destination", destination ?: "")
            searchFlightModel.startDate?.let {
                // startDate is epoch milliseconds, formatted in the device's default time zone as
                // year, month and day, a dash, then 24-hour time.
                params.putString("start_date", SimpleDateFormat("yyyyMMdd-HH:mm:ss").format(Date(it)))
            }
            // end_date is sent only for round trips that have an end date; a null roundTrip counts
            // as one-way.
            val isRoundTrip = searchFlightModel.roundTrip ?: false
            if (isRoundTrip) {
                searchFlightModel.endDate?.let {
                    params.putString("end_date", SimpleDateFormat("yyyyMMdd-HH:mm:ss").format(Date(it)))
                }
                params.putBoolean("round_trip", true)
            } else {
                params.putBoolean("round_trip", false)
            }
            val coupon = searchFlightModel.coupon
            params.putString("coupon", coupon ?: "")
            val passenger = searchFlightModel.numberOfPassengers
            // A missing passenger count is reported as 1.
            params.putInt("number_of_passengers", passenger ?: 1)
            // Extra parameters are stored as strings after the fixed ones, so a matching key
            // replaces the earlier value.
            for (param in additionalParams) {
                params.putString(param.key, param.stringValue())
            }
            analytics?.let {
                it.logEvent(
                    if (!TextUtils.isEmpty(flow))
                        "${flow ?: ""}_${eventName ?: ""}"
                    else eventName,
                    params
                )
            }
            // The search is pushed to the backend even when Firebase was never initialized.
            sendBundleAsPush(params)
            if (debug) {
                params.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the other events, no device_id is added and nothing is pushed to the backend; the
     * logged name is always checkin_check_in_success.
     */
    override fun trackCheckIn(checkInModel: CheckInModel, vararg additionalParams: EventParam) {
        try {
            val eventName = "check_in_success"
            val params = Bundle()
            params.putString("segment_sell_keys", checkInModel.segmentSellKeys)
            params.putString("record_locator", checkInModel.recordLocator)
            val passengerNumbers = checkInModel.passengerNumbers
            // Builds a JSON-style array of quoted values: passenger numbers 1 and 2 give
            // ["1","2"], and none gives "[]".
            var passengerNumbersString = "["
            for (passengerNumber in passengerNumbers) {
                if (passengerNumbersString != "[") {
                    passengerNumbersString += ","
                }
                passengerNumbersString += "\"$passengerNumber\""
            }
            passengerNumbersString += "]"
            params.putString("passenger_numbers", passengerNumbersString)
            for (param in additionalParams) {
                params.putString(param.key, param.stringValue())
            }
            analytics?.let {
                it.logEvent(
                    if (!TextUtils.isEmpty("checkin"))
                        "checkin_${eventName ?: ""}"
                    else eventName,
                    params
                )
            }
            if (debug) {
                params.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Converts each bundle entry with JSONObject.wrap, then sends the JSON text, flagged as
         * push, through an EventSender built on the client from ClientProvider.
         */
        fun sendBundleAsPush(bundle: Bundle) {
            val bundleJson = JSONObject()
            for (key in bundle.keySet()) {
                try {
                    bundleJson.put(key, JSONObject.wrap(bundle.get(key)))
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // One entry that fails conversion abandons the whole push, not just that key.
                    return
                }
            }
            bundleJson.toString()
            try {
                val eventData: Map<String, Any> = hashMapOf(
                    "text" to bundleJson.toString(),
                    "push" to true
                )
                // Any failure while building or sending is printed rather than thrown.
                val sender = EventSender(ClientProvider.getApiClient())
                sender.send(eventData)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
