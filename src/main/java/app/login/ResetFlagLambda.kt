/*
 * Calls the form's validatePanel with false each time this callback is invoked.
 */
package app.login

class ResetFlagLambda(private val state: PassengerDocForm) : () -> Unit { override fun invoke() { state.validatePanel(false) } }
