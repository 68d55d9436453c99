/*
 * Loads the user's saved profiles for one passenger type, keeps only those that pass
 * filterValidNameProfiles, and posts them as a success Resource to a LiveData picked by that type.
 */
package app.booking.listeners

import app.booking.utils.filterValidNameProfiles
import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.utils.TMADateMinMaxHelper
import java.util.Date

internal class ProfilesByPaxTypeLoader(
    private val viewModel: MMBViewModel,
    private val paxType: TmaPaxType
) {
    suspend fun load() {
        viewModel.runCatching {
            // The min/max date helper is built from the current time on each call.
            userRepository.getProfilesByPaxType(
                paxType, TMADateMinMaxHelper(Date()).setPaxTypeText(
                    TmaPaxType.ADT.name,
                    TmaPaxType.CHD.name,
                    TmaPaxType.INF.name
                )
            ).filterValidNameProfiles()
        }.onSuccess { profilesByType ->
            when (paxType) {
                TmaPaxType.ADT -> viewModel.profilesResult.postValue(Resource.success(profilesByType))
                TmaPaxType.CHD -> viewModel.passengerProfiles.postValue(Resource.success(profilesByType))
                TmaPaxType.INF -> viewModel.contactProfiles.postValue(Resource.success(profilesByType))
                else -> {
                }
            }
        }.onFailure {
            // Failures are only printed; no error Resource is posted, so observers see nothing
            // new.
            it.printStackTrace()
        }
    }
}
