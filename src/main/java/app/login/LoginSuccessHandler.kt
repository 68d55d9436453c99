/*
 * Receives the Disposable of a new subscription and posts true to loading. The Disposable itself
 * is not kept.
 */
package app.login

import com.drarelio.android.ui.member.LoginViewModel

class LoginSuccessHandler(private val viewModel: LoginViewModel) {
  operator fun invoke(subscription: io.reactivex.disposables.Disposable) {
    viewModel.loading.postValue(true)
  }
}
