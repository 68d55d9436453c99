package app.analytics

/**
 * Analytics names of the booking flows that the flow enum does not spell itself.
 */
object OnTicketSelectedListener {
    const val LAST_MINUTE = "lastminute"
}
