/*
 * Opens an edit screen for a profile that is not the member's own, stored as the activity's
 * current fragment and added over the fragment container.
 */
package app.login

import com.drarelio.android.R
import com.drarelio.android.ui.member.EditInformationFragment
import com.drarelio.android.ui.member.MemberActivity
import com.pritarel.tma.base.models.user.Profile

/**
 * Navigates to [EditInformationFragment].
 *
 * @property activity Activity to navigate from and to
 * @property profile User profile
 */
internal class ShowEditInformationRunnable(
    private val activity: MemberActivity,
    private val profile: Profile?,
    private val isEditable: Boolean,
    private val isVerified: Boolean,
    private val isPrimary: Boolean,
    private val isReadOnly: Boolean
) : Runnable {
    override fun run() {
        activity.currentFragment = EditInformationFragment().also { fragment ->
            fragment.isMemberProfile = false
            fragment.profile = profile
            fragment.editable = isEditable
            fragment.isVerified = isVerified
            fragment.isPrimary = isPrimary
        }

        // add stacks the fragment on whatever is already in the container, and the transaction is
        // not placed on the back stack.
        activity.supportFragmentManager.beginTransaction().apply {
            add(R.id.fragment_container, activity.currentFragment as EditInformationFragment)
            commit()
        }

        // The toolbar is updated after the commit with isReadOnly and isPrimary.
        activity.updateToolbar(isReadOnly, isPrimary)
    }
}
