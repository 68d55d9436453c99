/*
 * Error-free path: every call posts true to updateProfileEvent, whatever the given Resource holds.
 */
package app.login

import com.drarelio.android.ui.member.LoginViewModel
import com.pritarel.tma.base.models.Resource

class LoginLoadingHandler(private val viewModel: LoginViewModel) {
  operator fun invoke(resource: Resource<*>) {
    viewModel.updateProfileEvent.postValue(true)
  }
}
