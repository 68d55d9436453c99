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
    // Style 0 keeps the context's own theme (a wrapper with 0 would fall back to the device default).
    AlertDialog.Builder(if (style == 0) context else ContextThemeWrapper(context, style))
        .setTitle(titleResId)
        .setMessage(message)
        .setPositiveButton(buttonResId) { _, _ -> onDismiss() }
        .apply { negativeResId?.let { setNegativeButton(it, null) } }
        .show()
}
