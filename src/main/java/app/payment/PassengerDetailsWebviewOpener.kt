/*
 * Opens a webview dialog in the fragment's child fragment manager under a fixed tag. The dialog
 * gets 1, an empty string and the localized "passenger_details" value from the shared view model's
 * repository.
 */
package app.payment

import app.booking.utils.getLocalizedValueByName
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.drarelio.android.ui.booking.selectflight.WebviewFragmentDialog

internal class PassengerDetailsWebviewOpener(
    private val fragment: PaymentFragment
) : () -> Unit {
    override fun invoke() {
        val WEBVIEW_TAG = "WebviewFragmentDialog"
        WebviewFragmentDialog.newInstance(
            1,
            "",
            fragment.sharedViewModel.arbitraryValueRepository.getLocalizedValueByName(
                fragment.requireContext(),
                "passenger_details"
            )
        ).show(fragment.childFragmentManager, WEBVIEW_TAG)
    }
}
