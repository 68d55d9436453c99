package app.login

import app.booking.utils.filterValidNameProfiles
import com.drarelio.android.ui.member.TravelDocViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.user.Profile

/**
 * Loads the contact profiles, adds them to [profiles] and posts the list.
 *
 * @property viewModel TravelDocViewModel
 * @property profiles Contact list profile
 */
internal class LoadContactsLambda(
        private val viewModel: TravelDocViewModel,
        private val profiles: MutableList<Profile>
) {
    operator fun invoke() {
        kotlin.runCatching {
            viewModel.userRepository.getContactProfiles().filterValidNameProfiles()
        }.onSuccess { travelProfiles ->
            if (travelProfiles.isNotEmpty() && !profiles.contains(travelProfiles[0]))
                profiles.addAll(travelProfiles)

            // Posted even when nothing was added; on failure nothing is posted.
            viewModel.profilesEvent.postValue(Resource.success(profiles))
        }.onFailure { error ->
            error.printStackTrace()
        }
    }
}
