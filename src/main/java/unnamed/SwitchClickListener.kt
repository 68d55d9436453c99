/*
 * Routes a click to one of fifteen actions picked by actionId, with the single target object cast
 * to the type that branch works on. The clicked view itself is used only by the title-selection
 * branch. The branches range from dismissing dialogs and pickers to ending an activity with a
 * result, resetting the flight search form, and marking a selected title. Several branches clear
 * shared view-model state and set an activity result before finishing, so their order matters. A
 * target of the wrong type throws ClassCastException only when the click happens.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.PreferenceManager
import app.changedetails.ChangeDetailsPanel
import com.drarelio.android.R
import com.drarelio.android.ui.booking.addons.picker.SegmentMealPicker
import com.drarelio.android.ui.booking.confirmation.ConfirmationFragment
import com.drarelio.android.ui.booking.mmb.boardingpass.BoardingPassDialog
import com.drarelio.android.ui.booking.mmb.changedetails.MMBChangeDetailsFragment
import com.drarelio.android.ui.booking.mmb.checkin.CheckInActivity
import com.drarelio.android.ui.booking.mmb.checkin.CheckInConfirmationFragment
import com.drarelio.android.ui.booking.payment.ModalForLinks
import com.drarelio.android.ui.booking.searchflight.SearchFlightFragment
import com.drarelio.android.ui.booking.searchflight.TicketTypeFragmentDialog
import com.drarelio.android.ui.dialog.TimaticStatuInfoDialog
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.member.LoginFragment
import com.drarelio.android.ui.member.MemberActivity
import com.pritarel.tma.base.models.flight.SearchFlightForm
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.utils.hideKeyboard
import com.pritarel.tma.base.utils.requestInAppReview
import app.payment2.PassengerDetailsForm
import app.common.AppUtils
import share.ShareUtils

class SwitchClickListener(val target: Any?,  val actionId: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(actionId){
            0->{
                // Unlike the other branches, the dialog comes from the shared
                // AlertDialogHelper.dialog, and target is only the follow-up callback. A null
                // dialog skips the dismiss but still runs the callback.
                val afterDismiss = target as (() -> Unit)?
                AlertDialogHelper.dialog?.dismiss()
                afterDismiss?.invoke()
                return
            }
            1->{
                val picker = target as SegmentMealPicker
                // The merge uses the subgroup code, which is null when there is no subgroup, and
                // runs before the picker closes.
                picker.pickerViewModel.mergeSsrs(picker.subGroup?.code)
                picker.dismiss()
                return
            }
            2->{
                val fragment = target as ConfirmationFragment
                ShareUtils.useCalcToShare(
                    fragment.binding.root.findViewById<LinearLayout>(R.id.scrollview_linear),
                    fragment.requireContext(),
                    "booking_confirmation.png",
                    R.string.share_boarding_pass
                )
                return
            }
            3->{
                val dialog = target as BoardingPassDialog
                // Inside CheckInActivity the dialog only posts a refresh flag and closes. Any
                // other host gets RESULT_OK with pendingTag as the result data, has its view-model
                // state cleared and is finished.
                if (dialog.activity is CheckInActivity) {
                    dialog.mmbViewModel.isRefreshing.postValue(true)
                    dialog.dismiss()
                } else {
                    val resultIntent = Intent()
                    resultIntent.data = Uri.parse(dialog.pendingTag)
                    // The result is set before finish so the caller can receive it. The activity
                    // calls are skipped if the dialog is detached.
                    dialog.activity?.setResult(Activity.RESULT_OK, resultIntent)
                    dialog.mmbViewModel.reset()
                    dialog.mmbViewModel.paxSelection = arrayListOf()
                    dialog.activity?.finish()
                }
                return
            }
            4->{
                val fragment = target as MMBChangeDetailsFragment
                hideKeyboard(fragment)
                return
            }
            5->{
                val panel = target as ChangeDetailsPanel
                panel.showExpiryDatePicker()
                return
            }
            6->{
                val fragment = target as CheckInConfirmationFragment
                // The review request needs both the feature flag and the current permission check.
                // If either is false, only the review is skipped and the rest of the branch still
                // runs.
                if (AppUtils.isInAppReviewEnabled && AppUtils.canRequestInAppReview()) {
                    fragment.requireActivity().requestInAppReview()
                }

                val resultIntent = Intent()
                // The literal refresh URI becomes the result data. The result and the view-model
                // reset both happen before finish.
                resultIntent.data = Uri.parse("refresh")
                fragment.activity?.setResult(Activity.RESULT_OK, resultIntent)

                fragment.mmbViewModel.reset()
                fragment.activity?.finish()
                return
            }
            7->{
                val modal = target as ModalForLinks
                // The text of the privacy-notice string resource is handed to the modal's own
                // listener instead of being handled here.
                modal.onClickListener.invoke(modal.requireContext().getString(R.string.general_privacy_notice))
                return
            }
            8->{
                val paymentMethodView = target as View
                // The box is only ever set, so clicking an already chosen payment method never
                // unchecks it.
                if(paymentMethodView.findViewById<CheckBox>(R.id.rbPaymentMethod).isChecked.not()) {
                    paymentMethodView.findViewById<CheckBox>(R.id.rbPaymentMethod).isChecked = true
                }
                return
            }
            9->{
                val form = target as PassengerDetailsForm
                // Deselects the previously chosen title view, found by its stored tag, before
                // marking the clicked one. Example: with selectedTitleTag "a" and a click on the
                // view tagged "b", "a" is deselected, "b" is selected and the stored tag becomes
                // "b".
                form.selectedTitleTag?.let {
                    form.fragment.view?.findViewWithTag<LinearLayout>(it)?.isSelected = false
                }
                // This is the only branch that uses v, and v!! throws if no view was passed.
                v!!.isSelected = true
                form.selectedTitleTag = v.tag.toString()
                return
            }
            10->{
                val fragment = target as SearchFlightFragment
                // Reset the search form, keeping only the preferred currency
                val context = fragment.requireContext()
                // The HKD fallback applies only when getString returns null; a missing key yields
                // the supplied default instead.
                val currency = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(context.getString(R.string.preference_currency), "")
                fragment.searchFlightViewModel.flightRepository.searchFlightForm =
                    SearchFlightForm(currency = currency ?: "HKD")
                // The repository values and the promo code field are replaced before
                // updateFormFields and showAllStations run, so the form is refreshed after the
                // reset.
                fragment.searchFlightViewModel.bookingRepository.travellersSelected = ArrayList<Profile>()
                fragment.requireView().findViewById<TextView>(R.id.textViewPromoCode).text = ""
                fragment.searchFlightFormFragment.updateFormFields()
                fragment.showAllStations()
                return
            }
            11->{
                val dialog = target as TicketTypeFragmentDialog
                dialog.dismiss()
                return
            }
            12->{
                val dialog = target as TimaticStatuInfoDialog
                dialog.dismiss()
                return
            }
            13->{
                val activity = target as MainActivity
                // The flag is sent unless isShowingSchedule is exactly true, so a null value also
                // triggers it.
                val isShowingSchedule = activity.mainViewModel.isShowingSchedule.value
                if(isShowingSchedule != true) activity.sharedViewModel.send.value = true
                return
            }
            else->{
                // Any actionId outside 0 to 13 reaches this branch. Navigation happens only when
                // the host activity is a MemberActivity; otherwise the click does nothing, and
                // requireActivity throws if the fragment is detached.
                val fragment = target as LoginFragment
                (fragment.requireActivity() as? MemberActivity)?.navigateToHome()
                return
            }
        }
    }
}
