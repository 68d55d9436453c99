/*
 * Adapts a (Booking, List<ErrorResult>?) callback to the check-in screen by passing the booking,
 * errors and stored activity to CheckInActivity.handleBookingResult.
 */
package com.drarelio.android.ui.booking.mmb.checkin

import com.pritarel.tma.base.models.booking.Booking

class CheckInBookingRefresher(
    val activity: CheckInActivity
) : (Booking, List<ErrorResult>?) -> Unit {
    override fun invoke(booking: Booking, errors: List<ErrorResult>?) {
        CheckInActivity.handleBookingResult(activity, booking, errors)
    }
}
