package app.booking.listeners

import com.drarelio.android.ui.booking.mmb.MMBViewModel
import io.reactivex.functions.Consumer
import status.ExpandState

/** A Timatic call that throws ends loading and reports the passenger's check as an error. */
class MultipaxTimaticErrorHandler(
    private val callback: (ExpandState) -> Unit,
    private val viewModel: MMBViewModel
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        viewModel.isLoading.postValue(false)
        callback(ExpandState.Error)
    }
}
