/*
 * Fetches the logged-in user, updates the pax type and title of each of the user's profiles in
 * place, and posts the fetched result to userResult whatever its status. A logged-out user or any
 * exception posts nothing.
 */
package app.main

import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.user.User
import app.booking.utils.updatePaxTypeAndTitle

internal class UserLoader(private val viewModel: MainViewModel) {
    suspend fun load() {
        if (viewModel.userRepository.isUserLoggedIn()) {
            try {
                val result = viewModel.userRepository.getUser(true).blockingGet()
                (result.data as? User)?.profiles?.forEach { profile ->
                    profile.updatePaxTypeAndTitle()
                }
                viewModel.userRepository.userResult.postValue(result)
            } catch (_: Exception) {
            }
        }
    }
}
