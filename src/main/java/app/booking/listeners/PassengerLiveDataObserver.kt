package app.booking.listeners

import androidx.lifecycle.Observer
import app.payment2.PassengerDetailsForm
import com.drarelio.android.R
import com.drarelio.android.ui.booking.payment.view.HeaderView
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.user.Profile

/**
 * Offers the loaded saved profiles in the passenger form's header; picking one fills the form.
 */
class PassengerLiveDataObserver(private val form: PassengerDetailsForm) : Observer<Resource<List<Profile>>> {
    override fun onChanged(value: Resource<List<Profile>>) {
        form.profiles = value.data
        form.findCachedView(R.id.pax_panel_header_view)?.let { it as HeaderView }
            ?.showPrefillProfiles(value.data) { profile, selected -> if (selected) form.applyProfile(profile) }
    }
}
