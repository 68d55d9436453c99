/*
 * Opens a web-view dialog with the privacy notice when invoked. The dialog is keyed by the
 * localized "privacy_policy" value and titled from a string resource.
 */
package app.payment

import app.booking.utils.getLocalizedValueByName
import com.drarelio.android.R
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.drarelio.android.ui.booking.selectflight.WebviewFragmentDialog

class ShowPrivacyNoticeLambda (private val fragment: PaymentFragment) : () -> Unit {
    override fun invoke() =  run {
        if (fragment.childFragmentManager.findFragmentByTag("WebviewFragmentDialog") == null) {
            val index = 1
            val content =
                fragment.sharedViewModel.arbitraryValueRepository.getLocalizedValueByName(
                    fragment.requireContext(),
                    "privacy_policy"
                )
            val fragmentTitle = fragment.requireContext().getString(R.string.general_privacy_notice)
            // The dialog is shown under the same tag the guard looks up. That is what lets a later
            // invoke detect it and return without opening another.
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
