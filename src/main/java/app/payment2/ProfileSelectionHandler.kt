/*
 * Handles a profile being ticked or unticked in the contact header. It refreshes the header list,
 * then applies a profile to the owner ContactForm or, when unticked, resets the contact to blank.
 */
package app.payment2

import com.drarelio.android.R
import com.drarelio.android.ui.booking.payment.view.HeaderView
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.user.Profile

class ProfileSelectionHandler(
        val owner: ContactForm
) : Function2<Profile, Boolean, Unit> {
    override fun invoke(
            profile: Profile,
            selected: Boolean
    ) {
        val adapter = owner.findCachedView(
                R.id.contact_panel_header_view
        )
        (adapter as HeaderView).adapter?.notifyDataSetChanged()
        when {
            selected -> {
                owner.profile?.let {
                    // With the same id as the owner's current profile, the stored object is
                    // applied instead of the tapped one; with no current profile, the tapped one
                    // is.
                    when (profile.id == it.id) {
                        true -> owner.applyProfile(it)
                        false -> owner.applyProfile(profile)
                    }
                } ?: owner.applyProfile(profile)
            }

            selected.not() -> {
                owner.contact = Passenger()
                owner.fillFromProfile(Profile())
            }
        }
    }
}
