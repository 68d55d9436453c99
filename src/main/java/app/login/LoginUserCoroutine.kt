/*
 * Logs a user in through the repository and reports the outcome on the view model. It sets the
 * loading flag and posts an apiLogin resource. On success it also stores the email as the user
 * name and clears the selected travellers.
 */
package app.login

import com.drarelio.android.ui.member.LoginViewModel
import com.pritarel.tma.base.models.Resource

suspend fun loginUser(showLoading: Boolean, viewModel: LoginViewModel, email: String, password: String, loginType: String) {
    runCatching {
        if (showLoading) viewModel.isLoading.postValue(true)
        // Any login type other than "Direct", for example "Facebook", passes true as the third
        // argument.
        viewModel.userRepository.loginUserV3(email, password, loginType != "Direct", loginType, true)
    }.onSuccess { loginResponse ->
        if (loginResponse.isSuccessful) {
            viewModel.apiLogin.postValue(Resource.success(loginResponse.body()))
            val preferences = viewModel.hkePreferences
            preferences.setUserName(email)
            viewModel.bookingRepository.travellersSelected.clear()
        } else viewModel.apiLogin.postValue(Resource(loginResponse, viewModel.remoteConfig))
        // isLoading is cleared after both successful and unsuccessful responses.
        viewModel.isLoading.postValue(false)
    }.onFailure { t -> viewModel.isLoading.postValue(false); viewModel.apiLogin.postValue(Resource.error(t, viewModel.remoteConfig)) }
}
