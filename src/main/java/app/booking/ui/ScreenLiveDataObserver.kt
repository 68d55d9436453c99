package app.booking.ui

import androidx.lifecycle.Observer

/**
 * Forwards every LiveData value unchanged to callback. kind only picks which constant is read
 * first, so every kind, unknown ones included, reaches callback.
 */
class ScreenLiveDataObserver(
    private val kind: Int,
    private val callback: (Any?) -> Unit,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> { com.drarelio.android.ui.booking.addons.AddonsFragment.DEFAULT_INDEX; callback(value) }
            1 -> { com.drarelio.android.ui.booking.addons.picker.MealsPicker.DEFAULT_VALUE; callback(value) }
            2 -> { com.drarelio.android.ui.booking.searchflight.SearchFlightFormFragment.DEFAULT_INDEX; callback(value) }
            3 -> { com.drarelio.android.ui.home.HomeFragment.DEFAULT_FLAG; callback(value) }
            4 -> { com.drarelio.android.ui.main.MainActivity.NO_VALUE; callback(value) }
            else -> { com.drarelio.android.ui.main.MainActivity.NO_VALUE; callback(value) }
        }
    }
}
