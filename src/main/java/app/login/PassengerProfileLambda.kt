/*
 * Fills the passenger document form from profiles delivered in a Resource. Nothing happens when
 * the passenger has no passenger code and already holds a passport. Otherwise the profiles are
 * listed in the header view. The form is then either filled from the cached check-in profile and
 * locked, or filled from the profile whose name matches the passenger.
 */
package app.login

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.checkin.CheckInGlobals
import com.drarelio.android.R
import com.drarelio.android.ui.booking.payment.view.HeaderView
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.user.Profile
import net.cachapa.expandablelayout.ExpandableLayout

class PassengerProfileLambda(private val state: PassengerDocForm) : (Resource<*>) -> Unit {
    override fun invoke(resource: Resource<*>) {
        // This is an unchecked cast; null data gives null profiles, and the name match below then
        // finds nothing.
        val profiles = resource.data as List<Profile>?
        profiles.toString()

        // A null passengerNumber is checked as -1, here and again as the resultCache key.
        if (!CheckInGlobals.utils.hasPassengerCode(state.passenger.passengerNumber ?: -1) &&
            state.passenger.travelDocs.any { it.isPassport() }) {
            // A passport is already on file for this passenger
        } else {
            state.findCachedView(R.id.passport_panel_profiles_view)?.let { headerProfiles ->
                headerProfiles as HeaderView
            }?.showPrefillProfiles(profiles, PrefillSelectedCallback(state))

            if (state.useCachedProfile) {
                // This only runs when resultCache holds an entry for this passenger; the entry is
                // cast to Profile.
                CheckInGlobals.resultCache[state.passenger.passengerNumber ?: -1]?.let { profile -> profile as Profile }?.run {
                    state.populateFromProfile(this)

                    state.findCachedView(R.id.passport_panel_profiles_view)?.let { headerProfiles ->
                        headerProfiles as HeaderView
                    }?.setSelected(this)

                    // Hides the prefill button and its expandable list, so the cached choice shows
                    // no way to pick another profile.
                    state.findCachedView(R.id.passport_panel_profiles_view)?.let { headerProfiles ->
                        headerProfiles as HeaderView
                    }?.run {
                        (findViewById<View>(R.id.panel_header_btn_prefill) as TextView).visibility = View.GONE
                        (findViewById<View>(R.id.panel_header_prefill_layout) as ExpandableLayout).visibility = View.GONE
                    }

                    (state.findCachedView(R.id.inputLayout) as ConstraintLayout).children.forEach {
                        // Every direct child of inputLayout is disabled and given a no-op click
                        // listener, making the fields read-only.
                        it.isClickable = false
                        it.isEnabled = false
                        it.setOnClickListener { }
                    }
                }
            } else {
                // First and last names are compared ignoring case, so passenger "anna SMITH"
                // matches profile "Anna Smith". A missing name part is compared as an empty
                // string.
                profiles?.find { profile ->
                    profile.name.first.equals(state.passenger.name?.first ?: "", ignoreCase = true)
                            && profile.name.last.equals(state.passenger.name?.last ?: "", ignoreCase = true)
                }?.let { profile ->
                    if (!state.skipProfileMatch) {
                        // This step is skipped when skipProfileMatch is set, even if a profile
                        // matched.
                        state.populateFromProfile(profile)

                        state.findCachedView(R.id.passport_panel_profiles_view)?.let { headerProfiles ->
                            headerProfiles as HeaderView
                        }?.setSelected(profile)
                    }
                }
            }
        }
    }
}
