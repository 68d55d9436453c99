/*
 * Dispatches a click to one of five actions chosen by the integer actionId, casting the untyped
 * target and extra to whatever that action needs. One listener class thus serves unrelated views.
 * The constructor arguments must match the branch, since a mismatched `as` cast throws
 * ClassCastException only when the click happens.
 */
package unnamed

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import app.booking.cards.BookingCardHolder
import com.drarelio.android.R
import com.drarelio.android.ui.dialog.documentpicker.DocumentPickerDialog
import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.widgets.BaseAlertDialog
import app.checkin.doc.TravelDocType
import kotlin.jvm.internal.Ref
import app.payment2.InsuranceSection
import app.payment2.SelectionState

class DialogClickListener(val actionId:Int, val target: Any?, val extra: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(actionId){
            0 ->{
                val dialog = target as AlertDialog
                // The cast is nullable, so a null extra just skips the follow-up. The dialog is
                // dismissed before the callback runs.
                val afterDismiss = extra as (() -> Unit)?
                dialog.dismiss()
                afterDismiss?.invoke()
                return
            }
            1 ->{
                val holder = target as BookingCardHolder
                val bookingCard = extra as BookingCard
                holder.listener?.onBookingCardClick(bookingCard)
                return
            }
            2 ->{
                val section = target as InsuranceSection
                @Suppress("UNCHECKED_CAST")
                val offersRef = extra as Ref.ObjectRef<com.pritarel.tma.base.models.insurance.AXAOffers?>

                // Forces the no choice. The state is set first so the callback below receives the
                // updated value, and both checkboxes are then set to mirror it.
                section.selectionState = SelectionState.no
                section.containerView.findViewById<CheckBox>(R.id.rbInsuranceYes).isChecked = false
                section.containerView.findViewById<CheckBox>(R.id.rbInsuranceNo).isChecked = true
                section.callback.invoke(
                    section.selectionState,
                    offersRef.element
                )
                return
            }
            3 ->{
                val adapter = target as DocumentPickerDialog.DocumentTypeAdapter
                val docType = extra as TravelDocType
                adapter.onSelected?.invoke(docType)
                return
            }
            else ->{
                // Every actionId outside 0 to 3, including negative values, lands here, and the
                // clicked view is passed on with target and extra.
                BaseAlertDialog.notifyAndDismissOneButton(target as View.OnClickListener?, extra as Ref.ObjectRef<*>, v)
                return
            }
        }
    }
}
