/*
 * Opens a web-view dialog about special assistance when invoked, unless a dialog with the shared
 * tag is already present. The dialog is keyed by the localized "special_assistance" value and
 * titled from a string resource.
 */
package app.payment

import app.booking.utils.getLocalizedValueByName
import com.drarelio.android.R
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.drarelio.android.ui.booking.selectflight.WebviewFragmentDialog

class ShowSpecialAssistanceLambda (private val fragment: PaymentFragment) : () -> Unit {
    override fun invoke() =
        run {
            // The tag is shared with the other legal-text lambdas. While any of their dialogs is
            // open, this invoke does nothing.
            if (fragment.childFragmentManager.findFragmentByTag("WebviewFragmentDialog") == null) {
                val index = 1
                val content =
                    fragment.sharedViewModel.arbitraryValueRepository.getLocalizedValueByName(
                        fragment.requireContext(),
                        "special_assistance"
                    )
                val fragmentTitle =
                    fragment.requireContext().getString(R.string.general_special_assistance)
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
