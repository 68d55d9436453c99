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

/**
 * Same dispatch shape as MultiClickListener; ids 0 and 1 behave the same as there.
 */
class DialogClickListener(val actionId:Int, val target: Any?, val extra: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(actionId){
            0 ->{
                val this_ = target as AlertDialog
                val arg1 = extra as (() -> Unit)?
                this_.dismiss()
                arg1?.invoke()
                return
            }
            1 ->{
                val this_ = target as BookingCardHolder
                val arg1 = extra as BookingCard
                this_.listener?.onBookingCardClick(arg1)
                return
            }
            2 ->{
                val this_ = target as InsuranceSection
                @Suppress("UNCHECKED_CAST")
                val arg1 = extra as Ref.ObjectRef<com.pritarel.tma.base.models.insurance.AXAOffers?>

                // Unlike the toggle there, this always sets no and checks only the No box.
                this_.selectionState = SelectionState.no
                this_.containerView.findViewById<CheckBox>(R.id.rbInsuranceYes).isChecked = false
                this_.containerView.findViewById<CheckBox>(R.id.rbInsuranceNo).isChecked = true
                this_.callback.invoke(
                    this_.selectionState,
                    arg1.element
                )
                return
            }
            3 ->{
                val this_ = target as DocumentPickerDialog.DocumentTypeAdapter
                val d = extra as TravelDocType
                // Nothing happens when no onSelected callback is set.
                this_.onSelected?.invoke(d)
                return
            }
            else ->{
                // extra must be a non-null ObjectRef or the cast throws; the clicked view is
                // forwarded as is.
                BaseAlertDialog.notifyAndDismissOneButton(target as View.OnClickListener?, extra as Ref.ObjectRef<*>, v)
                return
            }
        }
    }
}
