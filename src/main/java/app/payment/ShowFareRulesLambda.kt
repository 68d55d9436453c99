/*
 * Opens a web-view dialog with the flight fare rules when this no-argument function is invoked.
 * The dialog is keyed by the localized "flight_fare_rules" value and titled from a string
 * resource.
 */
package app.payment

import app.booking.utils.getLocalizedValueByName
import com.drarelio.android.R
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.drarelio.android.ui.booking.selectflight.WebviewFragmentDialog

class ShowFareRulesLambda (private val fragment: PaymentFragment) : () -> Unit {
    override fun invoke() =  run {
        if (fragment.childFragmentManager.findFragmentByTag("WebviewFragmentDialog") == null) {
            val index = 1
            // requireContext throws if the fragment is not attached, so invoke this only while the
            // payment fragment is attached.
            val content =
                fragment.sharedViewModel.arbitraryValueRepository.getLocalizedValueByName(
                    fragment.requireContext(),
                    "flight_fare_rules"
                )
            val fragmentTitle = fragment.requireContext().getString(R.string.general_flight_fare_rules)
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
