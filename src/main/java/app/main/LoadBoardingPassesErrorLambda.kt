package app.main

import b8.a_2
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.booking.Booking
import kotlinx.coroutines.launch
import kotlinx.coroutines.q0_2

class LoadBoardingPassesErrorLambda(
        private val viewModel: MainViewModel,
        private val booking: Booking

) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // On error, loads saved passes in a new coroutine. The throwable itself is not used.
        a_2.v(viewModel).launch(q0_2.b) {
            loadBoardingPassesSuspend(viewModel, booking)
        }
    }
}
