/*
 * Sends a single passenger travel document to the booking repository from a suspend call. It
 * reports the outcome through a Boolean callback on the main thread. SuccessNotifier and
 * FailureNotifier wrap that callback with true and false respectively.
 */
package app.login

import com.drarelio.android.ui.member.TravelDocViewModel
import com.pritarel.tma.base.models.mmb.PassengerTravelDoc
import com.pritarel.tma.base.models.mmb.UpdateTravelerDocsRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateTravelDocLambda(
  private val travelDoc: PassengerTravelDoc,
  private val viewModel: TravelDocViewModel,
  private val callback: (Boolean) -> Unit
) {
  suspend fun invoke(outerThis: CoroutineScope) {
    // runCatching sends any exception thrown by the update into onFailure, so invoke itself does
    // not throw it.
    runCatching {
        UpdateTravelerDocsRequest(arrayListOf(travelDoc), null, null).apply {
          viewModel.bookingRepository.updateTravelerDocuments(this)
        }
    }.onSuccess {
      withContext(Dispatchers.Main) { SuccessNotifier(callback)() }
    }.onFailure { _ ->
      withContext(Dispatchers.Main) { FailureNotifier(callback)() }
    }
  }

  class SuccessNotifier(private val callback: (Boolean) -> Unit) {
    operator fun invoke() {
      callback(true)
    }
  }

  class FailureNotifier(private val callback: (Boolean) -> Unit) {
    operator fun invoke() {
      callback(false)
    }
  }
}
