package app.login

import com.pritarel.tma.base.models.user.Profile

/**
 * Fills the passport panel from the saved profile picked in its header; unpicking one changes
 * nothing.
 */
class PrefillSelectedCallback(private val form: PassengerDocForm) : (Profile, Boolean) -> Unit {
    override fun invoke(profile: Profile, selected: Boolean) {
        if (selected) form.populateFromProfile(profile)
    }
}
