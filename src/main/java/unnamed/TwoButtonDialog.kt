package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.pritarel.tma.base.widgets.BaseAlertDialog

/** A dialog with a message and two buttons; only the positive one acts. */
fun BaseAlertDialog.Companion.showTwoButtonDialog(
    context: Context,
    titleResource: Int,
    title: String,
    negativeBtn: Int,
    positiveBtn: Int,
    onPositiveButtonClick: () -> Unit
) {
    AlertDialog.Builder(context)
        .setTitle(titleResource)
        .setMessage(title)
        .setNegativeButton(negativeBtn) { dialog, _ -> dialog.dismiss() }
        .setPositiveButton(positiveBtn) { _, _ -> onPositiveButtonClick() }
        .create()
        .show()
}
