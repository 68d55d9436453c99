/*
 * Used as a callback that re-runs validateForm on the card form.
 */
package app.payment2

class ReloadFormAction(val form: PaymentCardForm) : () -> Unit {

    override fun invoke() {
        form.validateForm()
    }
}
