/*
 * Opens the card expiry date picker on the payment fragment, seeded with the controller's stored
 * year, month and day. Picks come back through CardExpiryPickerCallback. The dialog is kept on the
 * controller, so repeated taps can tell whether one is already open.
 */
package app.payment2

import com.drarelio.android.R
import com.drarelio.android.ui.dialog.datepicker.TmaDatePickerDialog
import com.pritarel.tma.base.utils.hideKeyboard
import java.util.Calendar

class ExpiryDatePickerAction(private val controller: PaymentCardForm): () -> Unit {

    override fun invoke() {
        hideKeyboard(controller.mFragment)

        // Only one picker at a time: if a stored dialog is still showing, nothing happens. A null
        // picker counts as not showing.
        if (controller.expiryDatePicker?.isDialogShowing() != true) {
            val expiryDatePicker = TmaDatePickerDialog.DatePickerDialogFactory.newInstance(
                controller.expiryYear,
                controller.expiryMonth,
                controller.expiryDay,
                true,
                controller.containerView.context.getString(R.string.pax_payment_expiry),
                CardExpiryPickerCallback(controller)
            )

            expiryDatePicker.show(controller.mFragment.childFragmentManager, "TmaDatePickerDialog")

            // The minimum date is midnight today in the device's time zone, so today can be picked
            // but earlier days cannot.
            Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)

                expiryDatePicker.minDate = time.time
            }

            // Stored so the next invocation can check whether this dialog is still showing.
            controller.expiryDatePicker = expiryDatePicker
        }
    }
}
