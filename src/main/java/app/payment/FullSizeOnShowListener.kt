/*
 * Makes the TDSWebDialog full size each time it is shown by passing the show event to its
 * setFullSize.
 */
package app.payment

import android.content.DialogInterface
import com.drarelio.android.ui.booking.payment.TDSWebDialog

internal class FullSizeOnShowListener(
    private val dialog: TDSWebDialog
) : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface?) = dialog.setFullSize()
}
