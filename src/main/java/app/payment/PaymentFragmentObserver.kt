/*
 * Reacts to an observed value for a PaymentFragment, and k1, fixed at construction, decides how
 * the value is read. For a WeChat result it either starts a payment submission in the background,
 * or marks the payment cancelled and tells the user.
 */
package app.payment

import android.view.LayoutInflater
import androidx.lifecycle.Observer
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.drarelio.android.ui.main.MainActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.TMAFlowType
import app.booking.utils.showToastMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Observer for [PaymentFragment]; [k1] selects the case: 0 passes the pairs on to the main view model,
 * anything else handles the WeChat pay result.
 */
class PaymentFragmentObserver(
    private val k2: PaymentFragment,
    private val k1: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (k1) {
            0 -> {
                // The value is cast without a check, so each instance must only observe data of
                // the type its k1 case expects.
                val pairNotEmpty = value as List<Nothing>
                // Outside the BOOKING flow the pairs are ignored.
                if (k2.flowType == TMAFlowType.BOOKING) {
                    val activity = k2.requireActivity() as MainActivity
                    activity.mainViewModel.pairs.value = pairNotEmpty
                }
            }
            else -> {
                val resourceNotEmpty = value as Resource<BaseResp>
                // Null data gives a null errCode, which is not 0, so it falls through to the
                // cancel path like any non-zero code.
                if (resourceNotEmpty.data?.errCode == 0) {
                    val paymentViewModel: PaymentViewModel =
                        k2.paymentViewModel
                    paymentViewModel.loadingState.postValue(true)
                    GlobalScope.launch(Dispatchers.IO) {
                        PaymentSubmit(this, paymentViewModel).invoke()
                    }
                    // Returning here keeps the cancel handling below from running after a
                    // successful result.
                    return
                }
                k2.sharedViewModel.paymentCancelled.postValue(true)
                k2.paymentViewModel.loadingState.postValue(false)
                val requireContext = k2.requireContext()
                showToastMessage(
                    requireContext,
                    LayoutInflater.from(k2.context),
                    "Wechat pay cancel.",
                    true
                )
            }
        }
    }
}
