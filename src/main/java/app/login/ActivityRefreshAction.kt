/*
 * No-argument callback that makes the given MemberActivity show its login fragment.
 */
package app.login

import com.drarelio.android.ui.member.MemberActivity

class ActivityRefreshAction(private val activity: MemberActivity) : () -> Unit {
  override operator fun invoke() {
    activity.showLoginFragment()
  }
}
