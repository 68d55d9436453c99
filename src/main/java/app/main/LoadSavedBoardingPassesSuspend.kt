/*
 * Waits for ImageLoader, then posts the booking's saved boarding passes as a success resource; if
 * either step throws, nothing is posted at all.
 */
package app.main

import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.Booking
import app.http.ImageLoader

suspend fun loadSavedBoardingPassesSuspend(
        viewModel: MainViewModel,
        booking: Booking
) {
    var data: Any?
    data = ArrayList<Any>()
    runCatching {
        ImageLoader.awaitReady()
        data = viewModel.boardingPassRepository.getSavedBoardingPasses(booking.reference)
    }.onSuccess {
        viewModel.boardingPasses.postValue(Resource.success(data))
    }
}
