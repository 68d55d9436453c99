/*
 * Logs the user out through the activity's login view model, then restarts in a new task with the
 * back stack cleared. It opens the member screen when the "mandate_sign_in_enabled" remote config
 * check passes, and the main screen otherwise. Both targets get the mandate-login extra set to
 * true.
 */
package com.drarelio.android.ui.member

import app.callbacks.TransitionOptions
import android.content.Intent
import com.drarelio.android.ui.main.MainActivity
import app.booking.utils.isRemoteConfigEnabled

class LogoutRestartAction(
    val activity: MemberActivity
) : () -> Unit {
  override fun invoke() {
    MemberActivity.NO_VALUE
    activity.loginViewModel.logout()
    Intent(
        activity, if (activity.loginViewModel.arbitraryValueRepository.isRemoteConfigEnabled("mandate_sign_in_enabled")) MemberActivity::class.java else MainActivity::class.java
    ).putExtra(
        "is_mandate_login", true
    ).apply {
      addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    }.also {
      activity.startActivity(it, TransitionOptions.from(activity).toBundle())
    }
  }
}
