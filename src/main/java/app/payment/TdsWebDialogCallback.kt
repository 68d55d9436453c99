/*
 * Forwards status and method to the dialog's resultCallback when set, then always dismisses the
 * dialog.
 */
package app.payment

import com.drarelio.android.ui.booking.payment.TDSWebDialog

/**
 * 将 TDS 结果转发给对话框回调并关闭对话框
 */
class TdsWebDialogCallback(
    private val dialog: TDSWebDialog
) : (String, String) -> Unit {

    override fun invoke(status: String, method: String) {
        dialog.resultCallback?.invoke(status, method)
        dialog.dismiss()
    }
}
