/*
 * Error callback that ignores the Throwable and posts true to updateProfileEvent.
 */
package app.login

import com.drarelio.android.ui.member.LoginViewModel

class UpdateProfileErrorHandler(private val viewModel: LoginViewModel) {
  operator fun invoke(e: Throwable) {
    viewModel.updateProfileEvent.postValue(true)
  }
}
