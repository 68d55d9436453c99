/*
 * Applies a yes or no insurance choice to the payment fragment. It records the choice in SeatCache
 * and hasInsurance, updates the add-ons insurance fee and then refreshes the form. The payment
 * section is shown or hidden only when the "union_pay_insurance" flag is off.
 */
package app.payment

import app.booking.utils.SeatCache
import app.booking.utils.featureEnabled
import app.booking.utils.hasInsurance
import app.payment2.SelectionState
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.insurance.AXAOffers

internal class InsuranceSelectionHandler(
    private val fragment: PaymentFragment
) : (SelectionState, AXAOffers?) -> Unit {

    override fun invoke(status: SelectionState, offer: AXAOffers?) {
        val b = fragment
        // Every status other than yes is handled as a decline.
        if (status == SelectionState.yes) {
            if (!featureEnabled(
                    b.sharedViewModel.arbitraryValueRepository,
                    "union_pay_insurance"
                )
            ) {
                b.onPaymentVisibilityChanged(false)
            }
            SeatCache.insuranceAccepted = true
            hasInsurance = true
            b.addonsViewModel.updateInsuranceFee(offer)
            // Outside the booking flow, form validity is posted here. The booking flow posts it
            // once at the end instead.
            if (b.flowType != TMAFlowType.BOOKING) {
                val ccp = b.creditCardPanel
                ccp?.setCreditCardEnabled(true)
                b.sharedViewModel.formValidEvent.postValue(b.formValid)
                b.updateNextButtonTitle()
            }
        } else {
            if (!featureEnabled(
                    b.sharedViewModel.arbitraryValueRepository,
                    "union_pay_insurance"
                )
            ) {
                b.onPaymentVisibilityChanged(true)
            }
            SeatCache.insuranceAccepted = false
            hasInsurance = false
            // Passing a null offer clears the insurance fee.
            b.addonsViewModel.updateInsuranceFee(null)
            if (b.flowType != TMAFlowType.BOOKING) {
                b.refreshPayState()
            }
        }
        // This runs after either branch, so the booking flow posts form validity for both choices.
        if (b.flowType == TMAFlowType.BOOKING) {
            b.sharedViewModel.formValidEvent.postValue(b.formValid)
        }
    }
}
