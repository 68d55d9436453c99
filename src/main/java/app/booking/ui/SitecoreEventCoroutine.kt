/*
 * Sends all given JSON events in one spread call to the repository. Exceptions are caught into the
 * returned Result, and both callbacks build a string they throw away.
 */
package app.booking.ui

import com.drarelio.android.ui.booking.addons.AddonsViewModel
import org.json.JSONObject

suspend fun AddonsViewModel.sendSitecoreEvents(events: List<JSONObject>) = runCatching {
    bookingRepository.sendEventToSitecore(*events.toTypedArray())
}.onSuccess {
    it.toString()
}.onFailure { ex ->
    ex.toString()
}
