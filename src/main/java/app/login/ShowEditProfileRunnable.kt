/*
 * Opens the same edit screen for the member's own profile, editable and non-primary, and then
 * updates the activity toolbar with isNewProfile.
 */
package app.login

import com.drarelio.android.R
import com.drarelio.android.ui.member.EditInformationFragment
import com.drarelio.android.ui.member.MemberActivity
import com.pritarel.tma.base.models.user.User

/**
 * Navigates to [EditInformationFragment].
 *
 * @property activity Activity to navigate from and to
 * @property user [User] object
 */
internal class ShowEditProfileRunnable(
    private val activity: MemberActivity,
    private val user: User?,
    private val isNewProfile: Boolean
) : Runnable {
    override fun run() {
        activity.currentFragment = EditInformationFragment().also { fragment ->
            fragment.isMemberProfile = true
            // A null user gives a null profile; an empty profiles list makes first() throw.
            fragment.profile = user?.profiles?.first()
            fragment.user = user
            fragment.isPrimary = false
            fragment.editable = true
        }

        activity.supportFragmentManager.beginTransaction().apply {
            // The new fragment is read back from currentFragment, which was assigned just above.
            add(R.id.fragment_container, activity.currentFragment as EditInformationFragment)
            commit()
        }

        activity.updateToolbar(isNewProfile, false)
    }
}
