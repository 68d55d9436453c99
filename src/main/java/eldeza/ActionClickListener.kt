/*
 * Routes one click-listener class to sixteen named actions plus a fallback, chosen by the integer
 * given at construction. Each branch casts target to the screen type it expects and calls into
 * that screen's view model, dialog or fragment manager, so target and actionType must be paired
 * correctly or the cast throws ClassCastException. No state is kept between clicks; the listener
 * only holds its two constructor values.
 */
package eldeza

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.login.PassengerDocForm
import app.payment2.InsuranceSection
import app.payment2.VoucherSection
import app.selectflight.FareItemAdapter
import cards.pay.paycardsrecognizer.sdk.ui.ScanCardActivity
import cards.pay.paycardsrecognizer.sdk.ui.ScanCardRequest
import com.drarelio.android.R
import com.drarelio.android.ui.booking.addons.picker.JourneyCheckboxPicker
import com.drarelio.android.ui.booking.cart.CartFragmentDialog
import com.drarelio.android.ui.booking.mmb.bookingdetails.MyBookingFragment
import com.drarelio.android.ui.booking.mmb.extra.ExtrasActivity
import com.drarelio.android.ui.booking.payment.InsuranceRemarksFragmentDialog
import com.drarelio.android.ui.booking.payment.TDSWebDialog
import com.drarelio.android.ui.booking.searchflight.SearchFlightFragment
import com.drarelio.android.ui.booking.searchflight.TicketTypeFragmentDialog
import com.drarelio.android.ui.home.ContentFragmentDialog
import com.drarelio.android.ui.main.LoginSignUpFragment
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.member.ChangePasswordFragment
import com.drarelio.android.ui.member.LoginFragment
import com.drarelio.android.ui.member.MemberActivity
import com.drarelio.android.ui.member.MyAccountFragment
import com.drarelio.android.ui.more.DestinationsRouteMapFragment
import com.pritarel.tma.base.models.cart.CartRequest
import java.util.HashMap
import unnamed.AlertDialogHelper

/**
 * A [View.OnClickListener] shared by several screens.
 * The [actionType] identifies which handler to execute and [target] holds
 * the context (fragment, picker, dialog, etc.) to operate on.
 */
class ActionClickListener(
    val target: Any,
    val actionType: Int,
) : View.OnClickListener {

    /**
     * The clicked view is never read; all behaviour comes from actionType and target.
     */
    override fun onClick(v: View?) {
        when (actionType) {

            ACTION_DISMISS_PICKER -> {
                val picker = target as JourneyCheckboxPicker
                // Selections are merged into the view model before dismissing, so the chosen SSRs
                // outlive the picker; a null subGroup passes a null code.
                picker.viewModel.mergeSsrs(picker.subGroup?.code)
                picker.dismiss()
            }

            ACTION_DISMISS_CART -> {
                (target as CartFragmentDialog).dismiss()
            }

            ACTION_REFRESH_BOOKING -> {
                val fragment = target as MyBookingFragment
                // Does nothing when no booking is loaded; otherwise reopens passenger selection at
                // the fragment's current selectedIndex.
                fragment.booking?.let { fragment.showPassengerSelect(it, fragment.selectedIndex) }
            }

            ACTION_OPEN_ADDONS -> {
                val activity = target as ExtrasActivity
                // The shared helper instance is created on first use, before the logging call
                // below.
                if (AlertDialogHelper.instance == null) {
                    AlertDialogHelper.instance = AlertDialogHelper()
                }
                // Falls back to a new empty CartRequest when the view model holds no current
                // value, so the event is still logged.
                val cartRequest = activity.mmbViewModel.getCartRequest().value ?: CartRequest()
                val eventParams = activity.getDefaultAnalyticsExtras("addons_view")
                AlertDialogHelper.logEvent(activity, cartRequest, "mmb", "addons", *eventParams)
                activity.sharedViewModel.addonsFlag.value = true
            }

            ACTION_DISMISS_WITH_NULL -> {
                val dialog = target as TDSWebDialog
                // The callback receives two nulls before the dialog closes, so whoever set it
                // hears back even when the dialog ends without a result.
                dialog.resultCallback?.invoke(null, null)
                dialog.dismiss()
            }

            ACTION_SCAN_CARD -> {
                val fragment = target as Fragment
                val myData = HashMap<String, String?>()
                myData["sdk"] = ""
                // The scan request travels as an extra under the activity-qualified key; the
                // outcome returns to the fragment's onActivityResult with request code 999.
                val intent = Intent(fragment.requireContext(), ScanCardActivity::class.java).apply {
                    putExtra("cards.pay.paycardsrecognizer.sdk.ui.ScanCardActivity.SCAN_CARD_REQUEST", ScanCardRequest())
                }
                fragment.startActivityForResult(intent, 999)
            }

            ACTION_SHOW_INSURANCE_INFO -> {
                val section = target as InsuranceSection
                // Uses the section fragment's child manager, so the dialog is tied to that
                // fragment's lifecycle.
                InsuranceRemarksFragmentDialog().show(
                    section.mFragment.childFragmentManager,
                    "InsuranceRemarksFragmentDialog",
                )
            }

            ACTION_TOGGLE_VOUCHER -> {
                // toggle flips the current checked state, so repeated clicks alternate between
                // checked and unchecked.
                val section = target as VoucherSection
                (section.containerView.findViewById<CheckBox>(R.id.radioButton_voucher)).toggle()
            }

            ACTION_SHOW_LOGIN_PROFILE -> {
                // If the fragment is detached, its activity is null and nothing happens.
                val fragment = target as SearchFlightFragment
                (fragment.activity as MainActivity?)?.showLoginOrProfile()
            }

            ACTION_ADULT_PLUS -> {
                val dialog = target as TicketTypeFragmentDialog
                dialog.observableTicket.plusAdult()
                // Buttons are refreshed after the increment so they reflect the new adult count.
                dialog.updateButtons()
            }

            ACTION_FARE_CLICK -> {
                val adapter = target as FareItemAdapter
                adapter.onFareClick.invoke()
            }

            ACTION_DISMISS_CONTENT -> {
                (target as ContentFragmentDialog).dismiss()
            }

            ACTION_OPEN_MEMBER -> {
                val fragment = target as LoginSignUpFragment
                (fragment.requireActivity() as MainActivity).showLoginOrProfile()
                fragment.callback?.invoke()
            }

            ACTION_SUBMIT_LOGIN -> {
                val fragment = target as LoginFragment
                fragment.submitLogin()
            }

            ACTION_OPEN_CHANGE_PASSWORD -> {
                val fragment = target as MyAccountFragment
                val activity = fragment.activity as MemberActivity
                // The new fragment is stored on the activity first because the transaction adds
                // that same stored instance; add keeps the account fragment underneath rather than
                // replacing it.
                activity.currentFragment = ChangePasswordFragment()
                activity.supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, activity.currentFragment)
                    .commit()
                activity.updateToolbar(false, true)
            }

            ACTION_SHOW_ISSUING_COUNTRY -> {
                val form = target as PassengerDocForm
                form.showIssuingCountryPicker()
            }

            else -> {
                // Reached by every actionType outside 0 to 15: moves the route-map pager to page 1
                // and restyles the tabs to match that same index.
                val fragment = target as DestinationsRouteMapFragment
                fragment.requireView().findViewById<ViewPager2>(R.id.view_pager_destinations_route_map).setCurrentItem(1)
                fragment.updateTabStyles(1)
            }
        }
    }

    /**
     * Constants run from 0 to 15 and each selects one branch of onClick.
     */
    companion object {
        const val ACTION_DISMISS_PICKER = 0
        const val ACTION_DISMISS_CART = 1
        const val ACTION_REFRESH_BOOKING = 2
        const val ACTION_OPEN_ADDONS = 3
        const val ACTION_DISMISS_WITH_NULL = 4
        const val ACTION_SCAN_CARD = 5
        const val ACTION_SHOW_INSURANCE_INFO = 6
        const val ACTION_TOGGLE_VOUCHER = 7
        const val ACTION_SHOW_LOGIN_PROFILE = 8
        const val ACTION_ADULT_PLUS = 9
        const val ACTION_FARE_CLICK = 10
        const val ACTION_DISMISS_CONTENT = 11
        const val ACTION_OPEN_MEMBER = 12
        const val ACTION_SUBMIT_LOGIN = 13
        const val ACTION_OPEN_CHANGE_PASSWORD = 14
        const val ACTION_SHOW_ISSUING_COUNTRY = 15
    }
}
