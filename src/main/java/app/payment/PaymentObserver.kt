/*
 * Reacts to LiveData values for the payment fragment, with kind fixing the reaction at
 * construction. Kind 0 opens a slider captcha web dialog in the child fragment manager, using the
 * repository's remote config and a listener back to the fragment. Any other kind shows the
 * declined dialog with the order id and contact name.
 */
package app.payment

import androidx.lifecycle.Observer
import com.drarelio.android.ui.booking.payment.AlicloudSliderWebDialog
import com.drarelio.android.ui.booking.payment.PaymentFragment

class PaymentObserver(
    private val kind: Int,
    private val fragment: PaymentFragment,
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val token = value as String
                val captchaWebDialog = AlicloudSliderWebDialog().apply {
                    // Keeps the dialog instance across activity re-creation.
                    retainInstance = true
                    remoteConfig = fragment.paymentViewModel.bookingRepository.remoteConfig
                    callback = PaymentFragment.SliderDialogListener(this, fragment)
                }
                captchaWebDialog.show(fragment.childFragmentManager, "CaptchaWebDialog")
            }
            else -> {
                fragment.showDeclinedDialog(
                    fragment.paymentViewModel.getOrderId(),
                    fragment.paymentViewModel.getContactFirstName(),
                    fragment.paymentViewModel.getContactLastName(),
                )
            }
        }
    }
}
