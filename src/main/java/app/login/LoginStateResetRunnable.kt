/*
 * RxJava Action that posts false to loading on run, for any mode. postValue means the caller need
 * not be on the main thread.
 */
package app.login

import com.drarelio.android.ui.member.LoginViewModel

class LoginStateResetRunnable(private val viewModel: LoginViewModel, private val mode: Int) : io.reactivex.functions.Action {
  override fun run() {
    when (mode) {
      0 -> { viewModel.loading.postValue(false) }
      else -> { viewModel.loading.postValue(false) }
    }
  }
}
