package app.login

/**
 * Opens the form's date-of-birth picker whenever this callback is invoked.
 */
class ReloadLambda(private val state: PassengerDocForm) : () -> Unit { override fun invoke() = state.showDobPicker() }
