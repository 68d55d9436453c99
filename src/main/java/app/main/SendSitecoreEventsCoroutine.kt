/*
 * Sends all the given JSON events in one sendEventToSitecore call by spreading the list into
 * varargs. runCatching keeps any failure from reaching the caller.
 */
package app.main

import com.drarelio.android.ui.main.MainViewModel
import org.json.JSONObject

class SendSitecoreEventsCoroutine(
    private val viewModel: MainViewModel,
    private val events: List<JSONObject>
) {
    suspend operator fun invoke() {
        runCatching {
            viewModel.bookingRepository.sendEventToSitecore(*events.toTypedArray())
        }.onSuccess {
            it.toString()
        }.onFailure {
            it.toString()
        }
    }
}
