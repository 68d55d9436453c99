package app.login

import com.drarelio.android.ui.member.LoginViewModel
import reactive.SubscriptionHandle

/**
 * Posts isLoading true, the same as ShowLoadingLambda; the handle is not read.
 */
class ShowLoadingOnCompleteLambda(private val viewModel: LoginViewModel) : (SubscriptionHandle) -> Unit { override fun invoke(event: SubscriptionHandle) { viewModel.isLoading.postValue(true) } }
