/*
 * Shows or hides the switch button after each text edit, depending on whether the station
 * repository reports the typed text as unavailable.
 */
package app.booking.airport

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.booking.utils.isStationUnavailable
import com.drarelio.android.R

class SearchTextWatcher(private val owner: StationSelectionController) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Null or blank input is replaced by a fixed placeholder, so the availability check never
        // receives empty text.
        val text = if (s.isNullOrBlank()) "===" else s.toString()
        (owner.findView(R.id.button_switch) as? AppCompatButton)?.visibility = when {
            owner.sharedViewModel.stationRepository.isStationUnavailable(text) -> View.GONE
            else -> View.VISIBLE
        }
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
