/*
 * Error callback that ignores the throwable and launches loadBoardingPassesSuspend for the booking
 * on the view model scope's IO dispatcher.
 */
package app.main

import androidx.lifecycle.viewModelScope
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.booking.Booking
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class LoadBoardingPassesErrorLambda(
        private val viewModel: MainViewModel,
        private val booking: Booking

) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            loadBoardingPassesSuspend(viewModel, booking)
        }
    }
}
