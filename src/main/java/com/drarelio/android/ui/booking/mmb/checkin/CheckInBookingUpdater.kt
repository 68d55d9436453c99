/*
 * Callback object that hands each booking and its nullable error list, with the stored activity,
 * to CheckInActivity.handleBookingResult.
 */
package com.drarelio.android.ui.booking.mmb.checkin

import com.pritarel.tma.base.models.booking.Booking

class CheckInBookingUpdater(
    val activity: CheckInActivity
) : (Booking, List<ErrorResult>?) -> Unit {
    override fun invoke(booking: Booking, errors: List<ErrorResult>?) {
        CheckInActivity.handleBookingResult(activity, booking, errors)
    }
}
