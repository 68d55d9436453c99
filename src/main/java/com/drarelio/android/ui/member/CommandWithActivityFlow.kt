package com.drarelio.android.ui.member

/**
 * A step run with the booking flow it belongs to, null outside a booking.
 */
interface CommandWithActivityFlow {
    fun invoke(flow: FlowBookingRead?)
}
