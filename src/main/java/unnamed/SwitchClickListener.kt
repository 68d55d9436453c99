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

/**
 * One click listener for many screens: actionId picks the branch and fixes the type target must
 * have, so a mismatched target throws ClassCastException on click. Any id outside 0 to 13 falls to
 * the LoginFragment branch.
 */
class SwitchClickListener(val target: Any?,  val actionId: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(actionId){
            0->{
                val this_ = target as (() -> Unit)?
                AlertDialogHelper.dialog?.dismiss()
                // Runs only after the dismiss; a null target just dismisses.
                this_?.invoke()
                return
            }
            1->{
                val this_ = target as SegmentMealPicker
                // The code is null when no meal is current and is passed on as is, before the
                // picker closes.
                this_.pickerViewModel.mergeSsrs(this_.subGroup?.code)
                this_.dismiss()
                return
            }
            2->{
                val this_ = target as ConfirmationFragment
                ShareUtils.useCalcToShare(
                    this_.binding.root.findViewById<LinearLayout>(R.id.scrollview_linear),
                    this_.requireContext(),
                    "booking_confirmation.png",
                    R.string.share_boarding_pass
                )
                return
            }
            3->{
                val this_ = target as BoardingPassDialog
                // In check-in the dialog only triggers a refresh; elsewhere the host activity
                // finishes with pendingTag as the result URI.
                if (this_.activity is CheckInActivity) {
                    this_.mmbViewModel.isRefreshing.postValue(true)
                    this_.dismiss()
                } else {
                    val resultIntent = Intent()
                    resultIntent.data = Uri.parse(this_.pendingTag)
                    // setResult has to come before finish for the calling activity to receive it.
                    this_.activity?.setResult(Activity.RESULT_OK, resultIntent)
                    this_.mmbViewModel.reset()
                    this_.mmbViewModel.paxSelection = arrayListOf()
                    this_.activity?.finish()
                }
                return
            }
            4->{
                val this_ = target as MMBChangeDetailsFragment
                hideKeyboard(this_)
                return
            }
            5->{
                val this_ = target as ChangeDetailsPanel
                this_.showExpiryDatePicker()
                return
            }
            6->{
                val this_ = target as CheckInConfirmationFragment
                // Review is asked only when enabled and due; either way the result and finish
                // below still happen.
                if (AppUtils.isInAppReviewEnabled && AppUtils.canRequestInAppReview()) {
                    this_.requireActivity().requestInAppReview()
                }

                val resultIntent = Intent()
                resultIntent.data = Uri.parse("refresh")
                this_.activity?.setResult(Activity.RESULT_OK, resultIntent)

                this_.mmbViewModel.reset()
                this_.activity?.finish()
                return
            }
            7->{
                val this_ = target as ModalForLinks
                this_.onClickListener.invoke(this_.requireContext().getString(R.string.general_privacy_notice))
                return
            }
            8->{
                val this_ = target as View
                // Only ever checks the box, so a second click never unchecks it.
                if(this_.findViewById<CheckBox>(R.id.rbPaymentMethod).isChecked.not()) {
                    this_.findViewById<CheckBox>(R.id.rbPaymentMethod).isChecked = true
                }
                return
            }
            9->{
                val this_ = target as PassengerDetailsForm
                this_.selectedTitleTag?.let {
                    this_.fragment.view?.findViewWithTag<LinearLayout>(it)?.isSelected = false
                }
                // Throws if no view is passed. A view without a tag is stored as the text "null".
                v!!.isSelected = true
                this_.selectedTitleTag = v.tag.toString()
                return
            }
            10->{
                val this_ = target as SearchFlightFragment
                // Reset the search form, keeping only the preferred currency
                val context = this_.requireContext()
                val currency = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(context.getString(R.string.preference_currency), "")
                // Replaces the whole form, so every field except currency goes back to its
                // default.
                this_.searchFlightViewModel.flightRepository.searchFlightForm =
                    SearchFlightForm(currency = currency ?: "HKD")
                this_.searchFlightViewModel.bookingRepository.travellersSelected = ArrayList<Profile>()
                this_.requireView().findViewById<TextView>(R.id.textViewPromoCode).text = ""
                // Redraws the fields after the form, travellers and promo code are cleared, so
                // they show the reset state.
                this_.searchFlightFormFragment.updateFormFields()
                this_.showAllStations()
                return
            }
            11->{
                val this_ = target as TicketTypeFragmentDialog
                this_.dismiss()
                return
            }
            12->{
                val this_ = target as TimaticStatuInfoDialog
                this_.dismiss()
                return
            }
            13->{
                val this_ = target as MainActivity
                val isSMObj = this_.mainViewModel.isShowingSchedule.value
                // A null value counts as not showing, so the send still fires.
                if(isSMObj != true) this_.sharedViewModel.send.value = true
                return
            }
            else->{
                // Under any other host activity the click does nothing.
                val this_ = target as LoginFragment
                (this_.requireActivity() as? MemberActivity)?.navigateToHome()
                return
            }
        }
    }
}
