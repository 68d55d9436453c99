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
    // A style that isn't positive (0, -1) keeps the context's own theme (a wrapper with 0 would fall back to the
    // device default); a title id that isn't positive stands for no title.
    AlertDialog.Builder(if (style > 0) ContextThemeWrapper(context, style) else context)
        .apply { if (titleResId > 0) setTitle(titleResId) }
        .setMessage(message)
        .setPositiveButton(buttonResId) { _, _ -> onDismiss() }
        .apply { negativeResId?.let { setNegativeButton(it, null) } }
        .show()
}
