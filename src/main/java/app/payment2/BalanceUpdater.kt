/*
 * Subtracts the order amount from the balance due and sends the result, the price currency and the
 * currency repository to the card panel's DCC options. It does nothing until a DCC response
 * exists, and the Boolean argument is ignored.
 */
package app.payment2

import com.drarelio.android.ui.booking.payment.PaymentFragment

class BalanceUpdater(val controller: PaymentCardForm): (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        controller.dccResponse ?: return

        with( controller.mFragment) {
            val deducatedBalanceDue = paymentViewModel.getBalanceDue().subtract(paymentViewModel.orderAmount)

            creditCardPanel?.updateDccOptions(
                    paymentViewModel.getPriceCurrency(),
                    deducatedBalanceDue,
                    paymentViewModel.currenciesRepository
            )
        }
    }
}
