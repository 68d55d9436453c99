package alerts

import android.content.Context
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AlertDialog
import com.pritarel.tma.base.widgets.BaseAlertDialog

/**
 * A titled message with one button that closes it and runs onDismiss; a second, plain closing
 * button when negativeResId is given.
 */
fun BaseAlertDialog.Companion.showAlert(
    context: Context,
    titleResId: Int,
    message: String,
    style: Int,
    buttonResId: Int,
    negativeResId: Int?,
    onDismiss: () -> Unit
) {
    // A title or style id that isn't positive (-1, 0) stands for none.
    AlertDialog.Builder(if (style > 0) ContextThemeWrapper(context, style) else context)
        .apply { if (titleResId > 0) setTitle(titleResId) }
        .setMessage(message)
        .setPositiveButton(buttonResId) { _, _ -> onDismiss() }
        .apply { negativeResId?.let { setNegativeButton(it, null) } }
        .show()
}
