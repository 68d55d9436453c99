/*
 * Passes the chosen profile to the host MemberActivity's applyProfile with true and false. The
 * cast fails if the fragment has no MemberActivity attached.
 */
package app.login

import com.drarelio.android.ui.member.MemberActivity
import com.drarelio.android.ui.member.MyAccountFragment
import com.pritarel.tma.base.models.user.Profile

class SelectProfileAction(private val fragment: MyAccountFragment) : (Profile) -> Unit {
  override operator fun invoke(profile: Profile) {
    fragment.toString()
    profile.toString()
    (fragment.activity as MemberActivity).applyProfile(profile, true, false)
  }
}
