/*
 * Sends all events in a single vararg call and discards the result or any failure.
 */
package app.login

import com.drarelio.android.ui.member.LoginViewModel
import org.json.JSONObject

suspend fun sendEvents(viewModel: LoginViewModel, events: List<JSONObject>) {
    runCatching {
        viewModel.bookingRepository.sendEventToSitecore(*events.toTypedArray())
    }.onSuccess { it.toString() }.onFailure { it.toString() }
}
