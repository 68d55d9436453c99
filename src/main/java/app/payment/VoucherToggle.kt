/*
 * When the voucher section expands, Voucher is recorded as the pending payment method and selected
 * on the fragment. Collapsing does nothing.
 */
package app.payment

import com.drarelio.android.ui.booking.payment.PaymentFragment

class VoucherToggle(private val fragment: PaymentFragment) : (Boolean) -> Unit {
    override fun invoke(isExpanded: Boolean) {
        if (isExpanded) {
            fragment.pendingPaymentMethod =
                PaymentFragment.PaymentMethod.Voucher
            fragment.selectPaymentMethod(PaymentFragment.PaymentMethod.Voucher)
        }
    }
}
