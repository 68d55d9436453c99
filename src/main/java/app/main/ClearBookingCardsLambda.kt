/*
 * Error handler that clears bookingCardsResult by posting null, whatever the Throwable.
 */
package app.main

import com.drarelio.android.ui.main.MainViewModel

class ClearBookingCardsLambda(private val viewModel: MainViewModel) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        viewModel.bookingRepository.bookingCardsResult.postValue(null)
    }
}
