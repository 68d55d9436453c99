package app.login

import com.drarelio.android.ui.member.LoginViewModel
import reactive.SubscriptionHandle

/**
 * postValue can be called from any thread; observers receive true on the main thread.
 */
class ShowLoadingLambda(private val viewModel: LoginViewModel) : (SubscriptionHandle) -> Unit {
    override fun invoke(event: SubscriptionHandle) {
        viewModel.isLoading.postValue(true)
    }
}
