/*
 * Routes each click to one branch chosen by actionId, casting the untyped target and extra to
 * whatever that branch works on. Most branches hand the extra object to a callback or adapter held
 * by the target. The insurance branch also keeps a selection state and two checkboxes in step
 * before reporting to its callback. The constructor arguments must match the branch, because a
 * mismatched cast throws ClassCastException only when the click happens.
 */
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

class MultiClickListener(val actionId:Int, val target: Any?, val extra: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(actionId){
            0 ->{
                val dialog = target as AlertDialog
                // A null extra means there is no follow-up. Dismissal always happens before the
                // callback.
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
                val offersRef = extra as Ref.ObjectRef<AXAOffers?>

                // Acts as a toggle: any state that is not yes becomes yes, and yes becomes no.
                // Example: starting from yes, a click sets no, unchecks rbInsuranceYes, checks
                // rbInsuranceNo and reports no.
                if ( section.selectionState != SelectionState.yes) {
                    section.selectionState = SelectionState.yes
                    section.containerView.findViewById<CheckBox>(R.id.rbInsuranceYes).isChecked = true
                    section.containerView.findViewById<CheckBox>(R.id.rbInsuranceNo).isChecked = false
                    // The state is assigned before this call, so the callback sees the new value
                    // together with the offers the ref holds when the click happens.
                    section.callback.invoke(
                        section.selectionState,
                        offersRef.element
                    )
                } else {
                    section.selectionState = SelectionState.no
                    section.containerView.findViewById<CheckBox>(R.id.rbInsuranceYes).isChecked = false
                    section.containerView.findViewById<CheckBox>(R.id.rbInsuranceNo).isChecked = true
                    section.callback.invoke(
                        section.selectionState,
                        offersRef.element
                    )
                }
                return
            }
            3 ->{
                val dialog = target as CompareFareFragmentDialog
                val bookingClass = extra as BookingClass
                // The tab layout is looked up inside the dialog's own view, and requireView throws
                // if that view does not exist yet. The second tab is selected before the adapter
                // (if any) receives the booking class.
                val targetTabLayout = dialog.requireView().findViewById<LinearLayout>(R.id.tabs)
                dialog.selectSecondTab(targetTabLayout, true)
                dialog.adapter?.setBookingClass(bookingClass)
                return
            }
            4 ->{
                val item = target as PromotionItem
                val promo = extra as ContentFirestorePromotion
                item.onItemClick?.invoke(promo)
                return
            }
            else ->{
                // Any actionId other than 0 to 4 reaches this branch, so target must be an
                // EditInformationFragment and extra a TextView.
                val fragment = target as EditInformationFragment
                val textView = extra as TextView
                // The action is created now but invoked only from the lambda passed to
                // showConfirmDialog, never directly by this click.
                val action = EditInformationFragment.SaveProfileAction(fragment)
                // The title and button text come from the fragment and the message from the
                // TextView's context. requireContext throws if the fragment is not attached.
                BaseAlertDialog.showConfirmDialog(
                    fragment.requireContext(),
                    fragment.getString(R.string.profile_confirm_delete_title),
                    textView.context.getString(R.string.profile_confirm_delete_message),
                    fragment.getString(R.string.general_popup_confirm),
                    R.style.TmaDialog
                ) { _, _ -> action() }
                return
            }
        }
    }
}
