package app.base

import android.content.DialogInterface

/** After "session expired": closes the dialog and has the screen refresh its session. */
class ConfirmDialogClickListener(private val activity: BaseHiltActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.onSessionRefresh()
    }
}
