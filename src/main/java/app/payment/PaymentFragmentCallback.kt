/*
 * Deferred call that shows the fragment's declined dialog with three captured string arguments,
 * any of which may be null.
 */
package app.payment

import com.drarelio.android.ui.booking.payment.PaymentFragment

internal class PaymentFragmentCallback(private val fragment: PaymentFragment, private val argOne: String?, private val argTwo: String?, private val argThree: String?) : () -> Unit {
    override fun invoke() {
        fragment.showDeclinedDialog(argOne, argTwo, argThree)
    }
}
