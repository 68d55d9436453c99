/*
 * Clears the loading flag of whichever view model it wraps once an operation completes.
 */
package app.selectflight

import androidx.lifecycle.ViewModel
import com.drarelio.android.ui.booking.selectflight.SelectFlightViewModel
import com.drarelio.android.ui.home.HomeViewModel
import io.reactivex.functions.Action

/**
 * Runnable to dismiss loading dialog once operation completes.
 */
class ViewModelRunnable(val owner: ViewModel, val kind: Int) : Action {
    override fun run() {
        // Kind 0 casts the owner to SelectFlightViewModel and any other value casts it to
        // HomeViewModel, so a mismatched owner and kind throws ClassCastException.
        when (this.kind) {
            0 -> {
                val request = owner as SelectFlightViewModel
                request.loading.postValue(false)
            }
            else -> {
                (this.owner as HomeViewModel).loading.postValue(false)
            }
        }
    }
}
