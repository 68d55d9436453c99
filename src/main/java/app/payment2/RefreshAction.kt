/*
 * Zero-argument callback that refreshes by re-running the controller's form validation.
 */
package app.payment2

class RefreshAction(private val controller: PaymentCardForm): () -> Unit {
    override fun invoke() {
        controller.validateForm()
    }
}
