package app.login

/**
 * Opens the form's issuing country picker whenever this callback is invoked.
 */
class RefreshLambda(private val state: PassengerDocForm) : () -> Unit { override fun invoke() = state.showIssuingCountryPicker() }
