/*
 * Routes a click to one of thirteen screen actions chosen by the integer selector fixed at
 * construction. Each branch casts target to the type that action needs, so a target and selector
 * that don't match throw ClassCastException on the first click, not at construction. Selectors 0
 * to 11 have their own branch, and every other value falls through to the HomeFragment branch. The
 * actions range from plain dismissals to starting the check-in payment flow, opening the
 * destination picker and changing the ticket dialog's child count.
 */
package app.clicks

import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import app.addons.AddonSubgroup
import app.booking.airport.StationSelectionController
import app.booking.utils.calculateTotalPrice
import app.payment2.PassengerDetailsForm
import app.payment2.PaymentCardForm
import checkin.CheckInModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.drarelio.android.R
import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet
import com.drarelio.android.ui.booking.addons.picker.NewBaggagePicker
import com.drarelio.android.ui.booking.addons.picker.SeatPickerFragmentDialog
import com.drarelio.android.ui.booking.mmb.MyTripsFragment
import com.drarelio.android.ui.booking.mmb.checkin.CheckInActivity
import com.drarelio.android.ui.booking.payment.InsuranceRemarksFragmentDialog
import com.drarelio.android.ui.booking.searchflight.TicketTypeFragmentDialog
import com.drarelio.android.ui.dialog.CalendarFragmentDialog
import com.drarelio.android.ui.home.HomeFragment
import com.drarelio.android.ui.main.MainActivity
import com.pritarel.tma.base.models.cart.CartRequest
import unnamed.AlertDialogHelper

// One listener class shared by several screens; the selector picks the action.
class ClickDispatcher(
    private val target: Any,
    private val selector: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (selector) {
            0 -> {
                val t = target as BaseBottomSheet
                t.dismissSheet()
            }
            1 -> {
                val t = target as AddonSubgroup
                t.onRefresh()
            }
            2 -> {
                val t = target as NewBaggagePicker
                // Merges the SSRs for the current subgroup's code before dismissing; when subGroup
                // is null the call receives a null code.
                t.viewModel.mergeSsrs(t.subGroup?.code)
                t.dismiss()
            }
            3 -> {
                val t = target as SeatPickerFragmentDialog
                t.changeSegment(true)
            }
            4 -> {
                val t = target as MyTripsFragment
                val activity = t.activity
                // The activity is null once the fragment is detached, so a late click does
                // nothing; the cast assumes the host is MainActivity.
                if (activity != null) {
                    (activity as MainActivity).showLoginOrProfile()
                }
            }
            5 -> {
                val t = target as CheckInActivity
                // Disabling the clicked view blocks repeat taps while the loading state is shown;
                // nothing in this branch enables it again.
                v.isEnabled = false
                t.getSharedViewModel().loadingEvent.value = true

                // Lazily create the shared helper instance before use
                if (AlertDialogHelper.instance == null) {
                    AlertDialogHelper.instance = AlertDialogHelper()
                }
                // The payment dialog gets the booking total as a Double and the current cart, or
                // an empty CartRequest when the LiveData holds none, with the analytics extras
                // spread as varargs.
                AlertDialogHelper.showPaymentDialog(
                    t,
                    "checkin",
                    t.mmbViewModel.bookingRepository.calculateTotalPrice().toDouble(),
                    t.mmbViewModel.cartLiveData.value ?: CartRequest(),
                    *t.getDefaultAnalyticsExtras("payment_view")
                )
                val passengers: MutableList<String> = ArrayList()
                for (i in t.mmbViewModel.passengerIndices) {
                    passengers.add(i.toString())
                }
                if (AlertDialogHelper.instance == null) {
                    AlertDialogHelper.instance = AlertDialogHelper()
                }
                AlertDialogHelper.showCheckInAlert(
                    t,
                    CheckInModel(
                        t.mmbViewModel.getCartReference(),
                        t.mmbViewModel.getCart().reference,
                        *passengers.toTypedArray()
                    ),
                    *t.getDefaultAnalyticsExtras("payment_view")
                )
            }
            6 -> {
                val t = target as InsuranceRemarksFragmentDialog
                t.dismiss()
            }
            7 -> {
                val t = target as PaymentCardForm
                // Only switches when the box is unchecked, so tapping an already selected
                // credit-card option does not call setCreditCardChecked again.
                if (!(t.findCachedView(R.id.radioButton_credit_card) as CheckBox).isChecked) {
                    t.setCreditCardChecked(true)
                }
            }
            8 -> {
                val t = target as PassengerDetailsForm
                t.showCountryPicker()
            }
            9 -> {
                val t = target as StationSelectionController
                val host: Fragment = t.hostFragment

                // The destination picker opens only when it is not already added and an origin
                // code has been chosen; with an empty origin the tap shows nothing.
                if (!t.getDestinationDialog().isAdded && t.getOriginCode().isNotEmpty()) {
                    t.getDestinationDialog().show(
                        host.childFragmentManager,
                        "StationFragmentDialog"
                    )
                }
                // Runs the pending show transaction right away, so isAdded is already true if a
                // second tap arrives before the fragment manager would commit it.
                host.childFragmentManager.executePendingTransactions()
            }
            10 -> {
                val t = target as TicketTypeFragmentDialog
                // Keeps selected profiles no more numerous than children. With 2 children and 2
                // profiles, the last profile is dropped before minusChild runs; with 3 children
                // and 2 profiles, none is removed.
                if (t.selectedProfiles.size > 0) {
                    if (t.observableTicket.nbChildren <= t.selectedProfiles.size) {
                        t.selectedProfiles.removeAt(t.selectedProfiles.size - 1)
                        t.refreshProfiles()
                    }
                }
                // minusChild runs on every tap, even when the profiles list is empty.
                t.observableTicket.minusChild()
                t.updateButtons()
            }
            11 -> {
                val t = target as CalendarFragmentDialog
                t.dismiss()
            }
            else -> {
                val t = target as HomeFragment
                val activity = t.activity
                if (activity != null) {
                    ((activity as MainActivity).findBottomBarView(R.id.bottom_bar) as BottomNavigationView).selectedItemId =
                        R.id.tab_my_trips
                }
            }
        }
    }
}
