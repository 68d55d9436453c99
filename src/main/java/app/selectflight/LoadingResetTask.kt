package app.selectflight

import com.drarelio.android.ui.booking.selectflight.SelectFlightViewModel
import io.reactivex.functions.Action

/**
 * Clears the loading flag after form submission handling.
 */
class LoadingResetTask(val viewModel: SelectFlightViewModel) : Action {
    override fun run() {
        // postValue is used so this may run on a background thread.
        this.viewModel.loading.postValue(false)
    }
}
