/*
 * Error handler that ignores the Throwable it receives and posts true to the view model's
 * updateProfileEvent.
 */
package app.login

import com.drarelio.android.ui.member.LoginViewModel

class ErrorDoneLambda(private val viewModel: LoginViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        viewModel.updateProfileEvent.postValue(true)
    }
}
