/*
 * RxJava Action that posts false to the view model's loading flag. Every mode value gives the same
 * result. postValue lets it run off the main thread.
 */
package app.login

import com.drarelio.android.ui.member.LoginViewModel

class LoginStateClearRunnable(private val viewModel: LoginViewModel, private val mode: Int) : io.reactivex.functions.Action {
  override fun run() {
    when (mode) {
      0 -> { viewModel.loading.postValue(false) }
      else -> { viewModel.loading.postValue(false) }
    }
  }
}
