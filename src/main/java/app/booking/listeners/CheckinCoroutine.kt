/*
 * Runs a check-in request through the booking repository and reports the outcome through the
 * callback as a booking plus an optional list of boarding passes. When the response succeeds with
 * a body and CheckInGlobals.loaded is true, a boarding-pass Rx stream is subscribed and its
 * disposable is handed to the view model's session holder. When the body is present but
 * CheckInGlobals.loaded is false, the callback gets the booking and null on the main dispatcher.
 * An unsuccessful response, an empty body or a thrown checkin call all yield (null, null) on the
 * main dispatcher.
 */
package app.booking.listeners

import app.booking.utils.getCheckedInPassengers
import app.checkin.CheckInGlobals
import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.pritarel.tma.base.models.boardingpass.BoardingPass
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.mmb.CheckinRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CheckinCoroutine(
    private val viewModel: MMBViewModel,
    private val request: CheckinRequest,
    private val callback: (Booking?, List<BoardingPass>?) -> Unit
) {
    suspend fun run() {
        viewModel.runCatching {
            bookingRepository.checkin(request)
        }.onSuccess { res ->
            val booking = res.body()
            if (res.isSuccessful && booking != null) {
                if (CheckInGlobals.loaded) {
                    // A null specificJourney falls back to journey 0, which is used both to pick
                    // the checked-in passengers and for the boarding-pass request.
                    val journey = viewModel.bookingRepository.specificJourney ?: 0
                    val disposables = viewModel.lazySessionHolder.value
                    val boardingPass = viewModel.boardingPassRepository.getBoardingPass(
                        booking,
                        booking.getCheckedInPassengers(journey),
                        journey,
                    )
                    val schedulers = viewModel.schedulersFacade
                    // The stream works on the io scheduler and delivers on the ui scheduler, so
                    // both callbacks below run there without withContext; the emitted value is
                    // ignored, and the success path instead reads the passes saved under
                    // booking.reference.
                    val observer = boardingPass.subscribeOn(schedulers.io()).observeOn(schedulers.ui())
                        .subscribe(
                            {
                                callback(
                                    booking,
                                    viewModel.boardingPassRepository.getSavedBoardingPasses(booking.reference)
                                )
                            },
                            {
                                callback(
                                    booking,
                                    null
                                )
                            }
                        )
                    // Adding the disposable to the session holder ties the subscription to that
                    // holder rather than to this object.
                    disposables.add(observer)
                } else {
                    withContext(Dispatchers.Main) { callback(res.body(), null) }
                }
            } else {
                withContext(Dispatchers.Main) { callback(null, null) }
            }
        }.onFailure {
            withContext(Dispatchers.Main) { callback(null, null) }
        }
    }
}
