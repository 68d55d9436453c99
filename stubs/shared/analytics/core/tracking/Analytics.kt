// Stand-in for the old generation's analytics tracking library (an analytics SDK, not rebuilt):
// page, flow and event names and a tracker that keeps what it is given in memory; nothing is sent.
package shared.analytics.core.tracking

import android.app.Activity

/** One key/value extra that goes with a page view or an event. */
class AnalyticsParam(val key: String, val value: Any?)

/** Keys of the extras that every page view carries. */
object AnalyticsConstants {
    @JvmField
    val KEYS = Keys()

    class Keys {
        val pageNameKey = "page_name"
        val languageKey = "language"
        val currencyKey = "currency"
        val bookingCardKey = "booking_card"
    }
}

/** Page names the screens report. */
enum class AnalyticsPageNames(val pageName: String) {
    SEARCH_FLIGHT("search_flight"),
    SELECT_FLIGHT("select_flight"),
    PASSENGERS("passengers"),
    BOOKING_CONFIRMATION("booking_confirmation"),
    CHECK_IN("check_in"),
    CHECK_IN_HAZMAT("check_in_hazmat"),
    BOARDING_PASS("boarding_pass"),
    BOARDING_PASSES("boarding_passes"),
    MY_FLIGHTS("my_flights"),
    MY_BOOKING("my_booking"),
    HOME("home"),
    PROMOTION_DETAILS("promotion_details"),
    SETTINGS("settings"),
    CONTACT_US("contact_us"),
    FAQ("faq"),
    DESTINATION_DETAIL("destination_detail"),
    DESTINATION_ROUTE("destination_route"),
    PROFILE_DETAIL("profile_detail"),
    PROFILE_LIST("profile_list"),
    MESSAGES("messages"),
    MESSAGE_DETAILS("message_details"),
    CART("cart")
}

/** Flows an event belongs to. */
enum class AnalyticsFlowNames(val value: String) {
    BOOKING("booking"),
    CHECK_IN("check_in"),
    CHANGE_FLIGHT("mmb_change_flight"),
    MMB_CHANGE_PASSENGER("mmb_change_passenger"),
    MANAGE_BOOKING("manage_booking")
}

/** Event names of the search form. */
object AnalyticsEvents {
    @JvmStatic fun departureStationClicked() = "departure_station_clicked"
    @JvmStatic fun departureStationSelected() = "departure_station_selected"
    @JvmStatic fun arrivalStationClicked() = "arrival_station_clicked"
    @JvmStatic fun arrivalStationSelected() = "arrival_station_selected"
    @JvmStatic fun departureDateClicked() = "departure_date_clicked"
    @JvmStatic fun departureDateSelected() = "departure_date_selected"
    @JvmStatic fun returnDateClicked() = "return_date_clicked"
    @JvmStatic fun returnDateSelected() = "return_date_selected"
    @JvmStatic fun oneWaySelected() = "one_way_selected"
    @JvmStatic fun roundTripSelected() = "round_trip_selected"
    @JvmStatic fun passengersChanged() = "passengers_changed"
    @JvmStatic fun promoCodeEntered() = "promo_code_entered"
    @JvmStatic fun search() = "search"
    @JvmStatic fun retrieveBooking() = "retrieve_booking"
    @JvmStatic fun passportScan() = "passport_scan"
    @JvmStatic fun proceedToCheckIn() = "proceed_to_check_in"
    @JvmStatic fun promotionClick() = "home_promotion_click"
    @JvmStatic fun bookingCardClick() = "home_booking_card_click"
    @JvmStatic fun boardingPassInfo() = "boarding_pass_info"
    @JvmStatic fun boardingPassSave() = "boarding_pass_save"
    @JvmStatic fun bookingConfirmation() = "booking_confirmation"
    @JvmStatic fun checkInConfirmation() = "check_in_confirmation"
    @JvmStatic fun manageBookingConfirmation() = "manage_booking_confirmation"
    @JvmStatic fun journeySelected() = "journey_selected"
    @JvmStatic fun viewCart() = "view_cart"
}

/** One tracked page view or event, as the tracker keeps it. */
class TrackedEvent(val flow: String?, val name: String?, val data: Any?, val params: List<AnalyticsParam>)

/** The tracker: keeps page views and events in memory. */
class AnalyticsTracker private constructor() {
    val events = mutableListOf<TrackedEvent>()
    var userId: String? = null
    var installationId: String? = null
    var providerFactory: Any? = null

    fun initialize(application: android.app.Application?, providerFactory: Any?) {
        this.providerFactory = providerFactory
    }

    /** An event about a whole booking (confirmation of a booking, check-in or change). */
    fun logBookingEvent(event: String?, booking: Any?, vararg params: AnalyticsParam?) {
        events.add(TrackedEvent(null, event, booking, params.filterNotNull()))
    }

    /** The user picked a journey in a flow. */
    fun trackJourneySelected(flow: String?, journey: Any?, vararg params: AnalyticsParam?) {
        events.add(TrackedEvent(flow, AnalyticsEvents.journeySelected(), journey, params.filterNotNull()))
    }

    fun logEvent(flow: String?, event: String?, data: Any?, vararg params: AnalyticsParam?) {
        events.add(TrackedEvent(flow, event, data, params.filterNotNull()))
    }

    fun trackPage(activity: Activity?, flow: String?, pageName: String?, data: Any?, vararg params: AnalyticsParam?) {
        events.add(TrackedEvent(flow, pageName, data, params.filterNotNull()))
    }

    /** A payment was added to the booking in a flow. */
    fun trackPayment(flow: String?, booking: Any?, vararg params: AnalyticsParam?) {
        events.add(TrackedEvent(flow, "payment", booking, params.filterNotNull()))
    }

    /** A booking was paid in a flow: the paid value goes with it as "revenue". */
    fun trackPurchase(flow: String?, value: Double, booking: Any?, vararg params: AnalyticsParam?) {
        events.add(TrackedEvent(flow, "purchase", booking, params.filterNotNull() + AnalyticsParam("revenue", value)))
    }

    companion object {
        private val single by lazy { AnalyticsTracker() }

        @JvmStatic
        fun getInstance(): AnalyticsTracker = single
    }
}
