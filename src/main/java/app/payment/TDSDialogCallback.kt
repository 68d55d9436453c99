package app.payment

import com.drarelio.android.ui.booking.payment.TDSWebDialog

/**
 * Passes the TDS result on to the dialog's callback, then dismisses the dialog.
 */
class TDSDialogCallback(private val dialog: TDSWebDialog) : Function2<String, String, Unit> {
    /**
     * If resultCallback is null the result is dropped, but the dialog is still dismissed.
     */
    override fun invoke(redirectResult: String, digestValue: String) {
        dialog.run {
            resultCallback?.invoke(redirectResult, digestValue)
            dismiss()
        }
    }
}
