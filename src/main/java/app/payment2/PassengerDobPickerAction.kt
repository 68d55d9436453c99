/*
 * Lets a no-argument callback open the owner PassengerDetailsForm's date picker.
 */
package app.payment2

class PassengerDobPickerAction(
        val owner: PassengerDetailsForm
) : Function0<Unit> {
    override fun invoke() {
        owner.showDatePicker()
    }
}
