/*
 * Zero-argument callback that re-runs the controller's form validation.
 */
package app.payment2

class CardFormValidateAction(private val controller: PaymentCardForm): () -> Unit{
    override fun invoke() {
        controller.validateForm()
    }
}
