/*
 * Finishes the activity hosting the declaration dialog on any click, whichever button or dialog
 * interface fired it.
 */
package app.ui.views

import android.content.DialogInterface
import com.drarelio.android.ui.booking.mmb.checkin.CheckInDeclarationFragmentDialog

class CheckInDeclarationCancelListener(private val dialog: CheckInDeclarationFragmentDialog) : DialogInterface.OnClickListener{
    override fun onClick(p0: DialogInterface?, p1: Int) {
        dialog.requireActivity().finish()
    }
}
