package app.base

import android.content.DialogInterface
import android.content.Intent
import com.drarelio.android.ui.member.LogoutRestartAction
import com.drarelio.android.ui.member.MemberActivity

/**
 * Action 1 confirms a logout (LogoutRestartAction). Action 0 answers an error that needs a new
 * login: the mandatory login opens in a new task.
 */
class MandateDialogClickListener(private val activity: BaseHiltActivity, private val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (action == 1) {
            if (which == DialogInterface.BUTTON_POSITIVE) LogoutRestartAction(activity as MemberActivity).invoke()
        } else {
            activity.startActivity(
                Intent(activity, MemberActivity::class.java)
                    .putExtra("is_mandate_login", true)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
