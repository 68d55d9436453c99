/*
 * Calls validatePanel(false) on the form each time; it takes no input.
 */
package app.login

class ResetFlagLambdaTwo(private val state: PassengerDocForm) : () -> Unit { override fun invoke() { state.validatePanel(false) } }
