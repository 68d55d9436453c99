/*
 * Lets a no-argument callback run validateFields on the owner PassengerDetailsForm.
 */
package app.payment2

class PassengerValidateAction(
        val owner: PassengerDetailsForm
) : Function0<Unit> {
    override fun invoke() {
        owner.validateFields()
    }
}
