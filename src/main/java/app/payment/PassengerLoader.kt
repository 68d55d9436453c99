package app.payment

import app.booking.utils.getProfilesWithPaxType
import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.user.Profile

/**
 * Loads the profiles for the outbound departure, keeps those of [paxType] and
 * posts them as a single list to the event matching [paxType]; other pax types
 * post nothing.
 */
internal class PassengerLoader(
    private val viewModel: PaymentViewModel,
    private val paxType: TmaPaxType
) {

    fun load() {
        // A failed lookup only logs and returns, so no event is posted and observers keep their
        // previous value.
        val profiles: List<Profile> = try {
            viewModel.userRepository.getProfilesWithPaxType(
                viewModel.getCartRequest().outBoundJourney().departure
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            return
        }

        val filtered = ArrayList<Profile>()
        // A profile matches when its paxType string equals the enum name, such as "ADT". An empty
        // result is still posted.
        profiles.forEach { if (it.paxType == paxType.name) filtered.add(it) }

        when (paxType) {
            TmaPaxType.ADT -> viewModel.profileListEvent.postValue(Resource.success(filtered))
            TmaPaxType.CHD -> viewModel.companionListEvent.postValue(Resource.success(filtered))
            TmaPaxType.INF -> viewModel.profileSyncEvent.postValue(Resource.success(filtered))
            else -> {}
        }
    }
}
