/*
 * Fetches the logged-in user's companions and turns each into a Profile with its pax type and
 * title updated. The list is posted as a success to userProfilesResult. A logged-out user or any
 * exception leaves userProfilesResult untouched.
 */
package app.main

import app.async.BlockingValue
import app.user.CompanionRemoteSource
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.user.HkeCompanion
import com.pritarel.tma.base.models.user.Profile
import app.booking.utils.updatePaxTypeAndTitle

internal class CompanionLoader(private val viewModel: MainViewModel) {
    suspend fun load() {
        if (viewModel.userRepository.isUserLoggedIn()) {
            try {
                val result = BlockingValue(
                    CompanionRemoteSource(
                        viewModel.userRepository,
                        viewModel.userRepository.remoteConfig,
                    ).loadData(true)
                ).value()
                val profiles = ArrayList<Profile>()
                (result.data as? ArrayList<HkeCompanion>)?.forEach { companion ->
                    val profile = companion.toProfile()
                    profile.updatePaxTypeAndTitle()
                    profiles.add(profile)
                }
                viewModel.userRepository.userProfilesResult.postValue(Resource.success(profiles))
            } catch (_: Exception) {
            }
        }
    }
}
