/*
 * Shows a logout confirmation dialog over the member screen, with title and message from string
 * resources, and sends its clicks to a MandateDialogClickListener built with code 1.
 */
package com.drarelio.android.ui.member

import app.base.MandateDialogClickListener
import com.drarelio.android.R
import com.pritarel.tma.base.widgets.BaseAlertDialog

class LogoutConfirmAction(
    val activity: MemberActivity
) : () -> Unit {
  override fun invoke() {
    BaseAlertDialog.showConfirmDialog(activity, activity.getString(R.string.profile_logout),
        activity.getString(R.string.confirm_logout_message), R.style.TmaDialog, MandateDialogClickListener(activity, 1))
  }
}
