/*
 * Lets a no-argument callback run validate on the owner ContactForm.
 */
package app.payment2

class ContactValidateAction(
        val owner: ContactForm
) : Function0<Unit> {
    override fun invoke() {
        owner.validate()
    }
}
