package unnamed

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.booking.cards.BookingCardHolder
import com.drarelio.android.R
import com.drarelio.android.ui.booking.selectflight.CompareFareFragmentDialog
import com.drarelio.android.ui.home.PromotionItem
import com.drarelio.android.ui.member.EditInformationFragment
import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.models.content.BookingClass
import com.pritarel.tma.base.models.content.ContentFirestorePromotion
import com.pritarel.tma.base.widgets.BaseAlertDialog
import kotlin.jvm.internal.Ref
import com.pritarel.tma.base.models.insurance.AXAOffers
import app.payment2.InsuranceSection
import app.payment2.SelectionState

/**
 * As in the other dispatch listeners, actionId decides the types of target and extra; a mismatch
 * throws ClassCastException, and unknown ids reach the EditInformationFragment branch.
 */
class MultiClickListener(val actionId:Int, val target: Any?, val extra: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(actionId){
            0 ->{
                val this_ = target as AlertDialog
                val arg1 = extra as (() -> Unit)?
                this_.dismiss()
                // The dialog closes first; a null callback leaves only the dismiss.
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
                val arg1 = extra as Ref.ObjectRef<AXAOffers?>

                // Any state but yes becomes yes, and yes becomes no. The callback gets the new
                // state and the ref's element as read at click time.
                if ( this_.selectionState != SelectionState.yes) {
                    this_.selectionState = SelectionState.yes
                    this_.containerView.findViewById<CheckBox>(R.id.rbInsuranceYes).isChecked = true
                    this_.containerView.findViewById<CheckBox>(R.id.rbInsuranceNo).isChecked = false
                    this_.callback.invoke(
                        this_.selectionState,
                        arg1.element
                    )
                } else {
                    this_.selectionState = SelectionState.no
                    this_.containerView.findViewById<CheckBox>(R.id.rbInsuranceYes).isChecked = false
                    this_.containerView.findViewById<CheckBox>(R.id.rbInsuranceNo).isChecked = true
                    this_.callback.invoke(
                        this_.selectionState,
                        arg1.element
                    )
                }
                return
            }
            3 ->{
                val this_ = target as CompareFareFragmentDialog
                val bc = extra as BookingClass
                val targetTabLayout = this_.requireView().findViewById<LinearLayout>(R.id.tabs)
                // Switches to the second tab before the adapter gets the class; a null adapter
                // skips the update.
                this_.selectSecondTab(targetTabLayout, true)
                this_.adapter?.setBookingClass(bc)
                return
            }
            4 ->{
                val this_ = target as PromotionItem
                val promo = extra as ContentFirestorePromotion
                this_.onItemClick?.invoke(promo)
                return
            }
            else ->{
                val this_ = target as EditInformationFragment
                val textView_4    = extra as TextView
                // The TextView serves only as a context for the message text; a new
                // SaveProfileAction is made on each click.
                val action = EditInformationFragment.SaveProfileAction(this_)
                BaseAlertDialog.showConfirmDialog(
                    this_.requireContext(),
                    this_.getString(R.string.profile_confirm_delete_title),
                    textView_4.context.getString(R.string.profile_confirm_delete_message),
                    this_.getString(R.string.general_popup_confirm),
                    R.style.TmaDialog
                ) { _, _ -> action() }
                return
            }
        }
    }
}
