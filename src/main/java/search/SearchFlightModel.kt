package search

/** A flight search as the trackers report it; dates are epoch milliseconds. */
class SearchFlightModel(
    val origin: String?,
    val destination: String?,
    val roundTrip: Boolean?,
    val coupon: String?,
    val startDate: Long?,
    val endDate: Long?,
    val numberOfPassengers: Int?,
    val numberOfChildren: Int? = null,
    val numberOfInfants: Int? = null
)
