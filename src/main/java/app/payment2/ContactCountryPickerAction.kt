/*
 * Lets a no-argument callback open the owner ContactForm's country picker.
 */
package app.payment2

class ContactCountryPickerAction(
        val owner: ContactForm
) : Function0<Unit> {
    override fun invoke() {
        owner.showCountryPicker()
    }
}
