/*
 * Works as a Throwable callback for manage-booking failures. Every error takes the same path: it
 * starts SavedBoardingPassLoader on the IO dispatcher, in the scope ViewModelScopes gives for the
 * view model. It passes the booking and the passengerTravelDocs callback through and returns
 * without waiting.
 */
package app.booking.listeners

import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.pritarel.tma.base.models.boardingpass.BoardingPass
import com.pritarel.tma.base.models.booking.Booking
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import scope.ViewModelScopes

class MmbFailureHandler(
    private val viewModel: MMBViewModel,
    private val booking: Booking,
    private val passengerTravelDocs: (booking: Booking, boardingPasses: List<BoardingPass>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        ViewModelScopes.scopeOf(viewModel).launch(Dispatchers.IO) {
            SavedBoardingPassLoader(viewModel, booking, passengerTravelDocs).load()
        }
    }

}
