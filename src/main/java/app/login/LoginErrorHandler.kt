package app.login

import com.drarelio.android.ui.member.LoginViewModel

/**
 * Prints a login error and posts `false` to the view model's loading state.
 *
 * @param viewModel View model that receives the loading state
 */
internal class LoginErrorHandler(
    private val viewModel: LoginViewModel
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
        // postValue lets this handler run off the main thread; observers get the value later.
        viewModel.isLoading.postValue(false)
    }
}
