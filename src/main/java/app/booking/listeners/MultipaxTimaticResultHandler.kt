package app.booking.listeners

import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.timatic.TimaticMultipax
import io.reactivex.functions.Consumer
import status.ExpandState

/**
 * Turns the multi-passenger Timatic answer into the passenger's document state: "OK" is valid,
 * "CONDITIONAL" conditional, any other verdict or none not validated; a failed call is an error.
 * The state is stored for the check-in selection, the verdict (with its reasons) in paxFlags, and
 * the state handed to the callback.
 */
class MultipaxTimaticResultHandler(
    private val passengerIndex: Int,
    private val viewModel: MMBViewModel,
    private val callback: (ExpandState) -> Unit
) : Consumer<Resource<TimaticMultipax>> {
    override fun accept(resource: Resource<TimaticMultipax>) {
        viewModel.isLoading.postValue(false)
        val validation = resource.data?.multiPaxResponse
            ?.firstOrNull { it.passengerNumber == passengerIndex.toString() }
        validation?.let { viewModel.paxFlags[passengerIndex] = it }
        val verdict = validation?.result
        val state = when {
            !resource.isSuccessful -> ExpandState.Error
            verdict == "OK" -> ExpandState.Valid
            verdict == "CONDITIONAL" -> ExpandState.CONDITIONAL
            else -> ExpandState.NotValidated
        }
        viewModel.paxStatusMap[passengerIndex] = state
        callback(state)
    }
}
