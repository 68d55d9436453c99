/*
 * Dismisses the dialog on any button press, ignoring which button was tapped.
 */
package app.base

import android.content.DialogInterface

/** Closes an error dialog. */
class ErrorDismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
