/*
 * Starts a booking fetch from the repository and sets up its Rx chain. The work runs on the io
 * scheduler and results arrive on the ui scheduler. Loading is set on subscribe, and the view
 * model is reset through ViewModelResetRunnable when the stream ends. Success and error both post
 * to bookingLive.
 */
package app.main

import com.drarelio.android.ui.main.MainViewModel
import kotlinx.coroutines.CoroutineScope

class FetchBookingCoroutine(
    private val scope: CoroutineScope,
    private val viewModel: MainViewModel,
    private val bookingRef: String,
    private val lastName: String,
    private val includeFlights: Boolean,
    private val firstName: String
) {
    suspend operator fun invoke() {
        runCatching {
            // Adding the subscription to compositeDisposable ties it to the view model's other
            // streams. runCatching keeps an exception thrown while building the chain from
            // reaching the caller.
            viewModel.compositeDisposable.add(
                viewModel.bookingRepository.getBooking(
                    reference = bookingRef,
                    lastName = lastName,
                    forceRefresh = includeFlights,
                    firstName = firstName
                )
                    .subscribeOn(viewModel.schedulersFacade.io())
                    .observeOn(viewModel.schedulersFacade.ui())
                    .doOnSubscribe(ShowLoadingLambda(viewModel))
                    .doFinally(ViewModelResetRunnable(viewModel, 1))
                    .subscribe(PostResourceLambda(scope, viewModel), PostErrorLambda(viewModel))
            )
        }
    }
}
