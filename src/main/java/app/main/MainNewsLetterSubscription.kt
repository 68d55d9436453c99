package app.main

import com.drarelio.android.ui.main.MainViewModel
import kotlin.coroutines.cancellation.CancellationException

class MainNewsLetterSubscription(private val viewModel: MainViewModel, private val firstName: String, private val lastName: String, private val phoneNumber: String, private val email: String) {

    suspend fun subscribe() {
        // Posts true on success and false for anything thrown except cancellation, which
        // propagates. postValue may be called from any thread.
        runCatching {
            viewModel.bookingRepository.subscribeNewsLetter(firstName, lastName, phoneNumber, email)
        }.onSuccess {
            viewModel.newsLetterResult.postValue(true)
        }.onFailure {
            if (it is CancellationException) throw it
            viewModel.newsLetterResult.postValue(false)
        }
    }
}
