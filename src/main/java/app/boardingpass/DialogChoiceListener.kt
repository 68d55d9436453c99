package app.boardingpass

import android.content.DialogInterface

import com.drarelio.android.ui.booking.mmb.boardingpass.BoardingPassDialog

// kind 0 applies the chosen index to a boarding pass dialog, otherwise runs a callback
class DialogChoiceListener(val target: Any, val kind: Int) :
    DialogInterface.OnClickListener {

    /**
     * which is the picked entry's position and is passed on unchanged as the tag index.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val boardingPassDialog = target as BoardingPassDialog
                boardingPassDialog.setTagByIndex(which)
            }
            else -> {
                // Any kind other than 0 needs a () -> Unit target; which is ignored.
                val function = target as () -> Unit
                function.invoke()
            }
        }
    }
}
