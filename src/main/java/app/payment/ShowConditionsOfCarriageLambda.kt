/*
 * Opens a web-view dialog with the conditions of carriage when this no-argument function is
 * invoked. The dialog's key is the localized "conditions_of_carriage" value, and its title comes
 * from a string resource.
 */
package app.payment

import app.booking.utils.getLocalizedValueByName
import com.drarelio.android.R
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.drarelio.android.ui.booking.selectflight.WebviewFragmentDialog

class ShowConditionsOfCarriageLambda (private val fragment: PaymentFragment) : () -> Unit {
    override fun invoke() =  run {
        // Nothing happens if a dialog with this tag already exists. Repeated taps, or taps on the
        // other legal links that share the tag, therefore open only one dialog.
        if (fragment.childFragmentManager.findFragmentByTag("WebviewFragmentDialog") == null) {
            val index = 1
            val content =
                fragment.sharedViewModel.arbitraryValueRepository.getLocalizedValueByName(
                    fragment.requireContext(),
                    "conditions_of_carriage"
                )
            val fragmentTitle =
                fragment.requireContext().getString(R.string.general_conditions_of_carriage)
            WebviewFragmentDialog.newInstance(
                mode = index,
                title = fragmentTitle,
                key = content,
            ).show(
                fragment.childFragmentManager,
                "WebviewFragmentDialog"
            )
        }
    }
}
