/*
 * Opens the form's expiry date picker whenever this callback is invoked.
 */
package app.login

class ClearStateLambda(private val state: PassengerDocForm) : () -> Unit { override fun invoke() = state.showExpiryPicker() }
