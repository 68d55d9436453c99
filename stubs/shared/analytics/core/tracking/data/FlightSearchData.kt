// Stand-in for the old generation's analytics tracking library (an analytics SDK, not rebuilt): the
// data of a flight search event.
package shared.analytics.core.tracking.data

/** What a flight search event reports. */
data class FlightSearchData(
    val origin: String?, val destination: String?, val roundTrip: Boolean, val promoCode: String?,
    val departureDate: Long, val returnDate: Long, val passengers: Int
)
