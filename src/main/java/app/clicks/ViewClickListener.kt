/*
 * Serves as one click handler for many screens. The kind fixed at construction picks a branch, and
 * that branch casts owner to the screen type it expects, so a mismatched pair fails with
 * ClassCastException on the first click. Each branch only calls into its owner, for example to
 * dismiss dialogs, reset pickers, start activities, post LiveData values or launch LINE login. No
 * state is kept between clicks. Kinds 0 to 13 have their own branches, and every other value falls
 * through to the station picker reset.
 */
package app.clicks

import eldeza.PassengerSeatMatcher
import android.content.Intent
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import app.changedetails.ChangeDetailsPanel
import app.login.ContinueClickListener
import app.ui.views.CheckInDeclarationCancelListener
import com.drarelio.android.R
import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet
import com.drarelio.android.ui.base.seatpickerview.SeatPickerPassengerTabLayout
import com.drarelio.android.ui.base.seatpickerview.SeatPickerView
import com.drarelio.android.ui.booking.addons.picker.MealsPicker
import com.drarelio.android.ui.booking.addons.picker.SeatPickerFragmentDialog
import com.drarelio.android.ui.booking.mmb.MMBSelectPassengerFragment
import com.drarelio.android.ui.booking.mmb.checkin.CheckInActivity
import com.drarelio.android.ui.booking.mmb.checkin.CheckInDeclarationFragmentDialog
import com.drarelio.android.ui.booking.mmb.extra.ExtrasActivity
import com.drarelio.android.ui.booking.payment.AlicloudSliderWebDialog
import com.drarelio.android.ui.booking.payment.view.HeaderView
import com.drarelio.android.ui.booking.searchflight.TicketTypeFragmentDialog
import com.drarelio.android.ui.member.LoginFragment
import com.drarelio.android.ui.member.LogoutConfirmAction
import com.drarelio.android.ui.member.LogoutRestartAction
import com.drarelio.android.ui.member.MemberActivity
import com.drarelio.android.ui.member.ProfilePickerView
import com.drarelio.android.ui.more.MoreFragment
import com.drarelio.android.ui.settings.SettingsActivity
import com.linecorp.linesdk.auth.LineAuthenticationConfig
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.seats.Seat
import com.pritarel.tma.base.models.station.Station
import com.pritarel.tma.base.widgets.BaseAlertDialog
import com.pritarel.tma.stationpicker.StationDialogFragmentHilt
import intents.IntentBuilder
import lineinit.OneTimeInitializer
import com.linecorp.linesdk.Scope
import net.cachapa.expandablelayout.ExpandableLayout
import unnamed.AlertDialogHelper
import java.util.Arrays
import java.util.concurrent.Executors

/**
 * owner is held untyped and only cast inside onClick, so the same class can serve every screen
 * handled below.
 */
class ViewClickListener(val owner: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(clickedView: View) {
        when (kind) {
            0 -> {
                val sheet = owner as BaseBottomSheet
                sheet.dismissIfShowing()
            }
            1 -> {
                val picker = owner as MealsPicker
                picker.dismiss()
            }
            2 -> {
                val picker = owner as SeatPickerFragmentDialog
                // Kind 2 clears seat choices in two places: first the seat map widget, then the
                // dialog's pending seat requests and price. requireView throws
                // IllegalStateException if the dialog has no view yet.
                val seatPicker = picker.requireView().findViewById<View>(R.id.seat_picker_view_seat_picker) as SeatPickerView
                var removedAny = false
                for (passenger in seatPicker.passengers) {
                    // Passengers without a number are skipped. If every passenger lacks one,
                    // removedAny stays false and the map is not redrawn.
                    val passengerNumber = passenger.passengerNumber ?: continue
                    seatPicker.selectedSeats.remove(passengerNumber)
                    removedAny = true
                }
                if (removedAny) {
                    val seatMap = seatPicker.seatMap
                    if (seatMap != null) {
                        // The map is given the now-emptied selection and invalidated so the drawn
                        // seats match it. With no seat map, the selection is still cleared.
                        seatMap.seatsByPassenger = seatPicker.selectedSeats as MutableMap<Int, Seat?>
                        seatMap.invalidate()
                    }
                }
                // Without a request for the current segment there is nothing more to undo, so the
                // branch ends here after clearing the widget.
                picker.segmentRequests[picker.segmentIndex] ?: return
                for (passenger in picker.passengers) {
                    val passengerNumber = passenger.passengerNumber
                    val tabLayout = picker.requireView().findViewById<View>(R.id.seat_picker_passenger_tab_layout_seat_picker) as SeatPickerPassengerTabLayout
                    // A passenger with no entry in tabIndexByPassenger falls back to tab 0.
                    val tabIndex = picker.tabIndexByPassenger[passenger.passengerNumber!!] as Int?
                    val tab = tabLayout.getTabAt(tabIndex ?: 0)
                    tab?.customView?.findViewById<TextView>(R.id.text_view_selection_seat_passenger)?.setText(picker.getString(R.string.addons_addon_seat_select))
                    (picker.segmentRequests[picker.segmentIndex]?.seatRequests as MutableList?)?.removeAll(PassengerSeatMatcher(passenger))
                    // Each passenger loses its seat request, matched by PassengerSeatMatcher, and
                    // its dialog-level selection. The price summary is recomputed once per
                    // passenger.
                    picker.selectedSeats.remove(passengerNumber)
                    picker.updatePriceSummary()
                }
            }
            3 -> {
                val dialog = owner as MMBSelectPassengerFragment
                // When the dialog was opened for check-in, it signals through the view model
                // instead of navigating. Otherwise it closes and opens ExtrasActivity with the
                // change-passenger action.
                if (dialog.action == "open_checkin") {
                    dialog.mmbViewModel.openCheckIn.postValue(true)
                    dialog.dismiss()
                } else {
                    dialog.dismiss()
                    val intent = Intent(dialog.activity, ExtrasActivity::class.java)
                    intent.putExtra("mmb_action", "mmb_change_passenger")
                    dialog.startActivity(intent)
                }
            }
            4 -> {
                val panel = owner as ChangeDetailsPanel
                panel.showDocumentTypePicker()
            }
            5 -> {
                val activity = owner as CheckInActivity
                // Kind 5 copies the repository's cart into the activity, raises the progress
                // indicator, then logs the addons_view event. A missing cart LiveData value is
                // replaced by an empty CartRequest so logging still happens.
                activity.cartRequest = activity.getMmbViewModel().bookingRepository.cartRequest
                activity.getSharedViewModel().progressEvent.postValue(true)
                // Creates the shared helper instance on the first kind 5 click, if none exists
                // yet.
                if (AlertDialogHelper.instance == null) {
                    AlertDialogHelper.instance = AlertDialogHelper()
                }
                val cart = activity.getMmbViewModel().getCartRequest().value ?: CartRequest()
                AlertDialogHelper.logEvent(activity, cart, "checkin", "addons_view", *activity.getDefaultAnalyticsExtras("addons_view"))
            }
            6 -> {
                val dialog = owner as CheckInDeclarationFragmentDialog
                // The button is disabled before the answers are checked, so repeated taps cannot
                // open several dialogs.
                clickedView.setEnabled(false)
                // Passes only when all three groups have their no option checked. Any other
                // choice, or an unchecked group (id -1), shows the error dialog instead of
                // dismissing.
                if ((dialog.findCachedView(R.id.radio_1) as RadioGroup).checkedRadioButtonId != R.id.no_1 || (dialog.findCachedView(R.id.radio_2) as RadioGroup).checkedRadioButtonId != R.id.no_2 || (dialog.findCachedView(R.id.radio_3) as RadioGroup).checkedRadioButtonId != R.id.no_3) {
                    BaseAlertDialog.showOkDialog(dialog.requireContext(), "", dialog.getString(R.string.health_declaration_error), dialog.getString(R.string.error_default_button_title), R.style.TmaAlertDialogLight, CheckInDeclarationCancelListener(dialog))
                } else {
                    dialog.dismiss()
                }
            }
            7 -> {
                val dialog = owner as AlicloudSliderWebDialog
                // Does nothing when no callback is attached.
                dialog.callback?.onReset()
            }
            8 -> {
                val view = owner as HeaderView
                val button = view.findViewById<View>(R.id.panel_header_btn_prefill) as TextView
                // Kind 8 flips the prefill button's selected state, then makes the layout follow
                // it: selected expands with animation, unselected collapses.
                button.isSelected = !(view.findViewById<View>(R.id.panel_header_btn_prefill) as TextView).isSelected
                if ((view.findViewById<View>(R.id.panel_header_btn_prefill) as TextView).isSelected) {
                    (view.findViewById<View>(R.id.panel_header_prefill_layout) as ExpandableLayout).setExpanded(true, true)
                } else {
                    (view.findViewById<View>(R.id.panel_header_prefill_layout) as ExpandableLayout).collapse()
                }
            }
            9 -> {
                val dialog = owner as TicketTypeFragmentDialog
                // Kind 9 removes one infant. When the number of selected profiles is non-zero and
                // at least the infant count, the last profile is dropped too. For example, 2
                // profiles and 2 infants become 1 and 1, while 1 profile with 2 infants keeps its
                // profile and drops to 1 infant. minusInfant runs whether or not a profile was
                // removed.
                if (dialog.selectedProfiles.size > 0 && dialog.observableTicket.nbInfants <= dialog.selectedProfiles.size) {
                    dialog.selectedProfiles.removeAt(dialog.selectedProfiles.size - 1)
                    dialog.refreshProfiles()
                }
                dialog.observableTicket.minusInfant()
                dialog.updateButtons()
            }
            10 -> {
                val fragment = owner as LoginFragment
                fragment.getViewModel()
                val context = fragment.requireContext()
                val paramsBuilder = LineAuthenticationParams.Builder()
                // Kind 10 builds the LINE login parameters and config, then starts LINE's
                // authentication activity.
                paramsBuilder.scopes(Arrays.asList(Scope.c, Scope.d))
                val authenticationParams = paramsBuilder.build()
                val authenticationConfig = LineAuthenticationConfig(LineAuthenticationConfig.b_2("YOUR_LINE_CHANNEL_ID"))
                // one-time background initialisation before the first LINE login
                if (!OneTimeInitializer.started) {
                    // The flag is set before the task is submitted, so later clicks in the same
                    // process skip it even while the first run is still going.
                    OneTimeInitializer.started = true
                    Executors.newSingleThreadExecutor().execute(OneTimeInitializer.InitTask(context.applicationContext))
                }
                val intent = Intent(context, LineAuthenticationActivity::class.java)
                intent.putExtra("authentication_config", authenticationConfig)
                intent.putExtra("authentication_params", authenticationParams)
                // The login result returns to this fragment's onActivityResult under request code
                // 8900, which the receiving code must match.
                fragment.startActivityForResult(intent, 8900)
            }
            11 -> {
                val mmbActivity = owner as MemberActivity
                val logoutRestart = LogoutRestartAction(mmbActivity)
                val logoutConfirm = LogoutConfirmAction(mmbActivity)
                // Kind 11: while the booking is still at flight search, LogoutConfirmAction runs
                // at once. At any later stage a confirmation dialog is shown first, and its
                // continue button runs LogoutRestartAction.
                if (mmbActivity.loginViewModel.bookingRepository.bookingState.value == BookingState.SEARCH_FLIGHT) {
                    logoutConfirm.invoke()
                } else {
                    BaseAlertDialog.showConfirmDialog(mmbActivity, mmbActivity.getString(R.string.profile_restart_flow_alert_title_log_out), mmbActivity.getString(R.string.profile_restart_flow_alert_message), mmbActivity.getString(R.string.general_continue), R.style.TmaDialog, ContinueClickListener(logoutRestart))
                }
            }
            12 -> {
                val picker = owner as ProfilePickerView
                picker.dismiss()
            }
            13 -> {
                val fragment = owner as MoreFragment
                // Does nothing once the fragment is detached and has no activity.
                val activity = fragment.activity ?: return
                val intent = IntentBuilder.create(activity, SettingsActivity::class.java)
                activity.startActivity(intent)
                // The fade transition applies to the activity just started, so it must follow
                // startActivity.
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
            else -> {
                // Any kind outside 0 to 13 lands here and resets the station picker. The clear
                // listener runs, the adapter selection becomes an empty Station, and the search
                // box is emptied, with false passed to setQuery so the empty query is not
                // submitted.
                val picker = owner as StationDialogFragmentHilt
                picker.clearListener.invoke()
                picker.adapter?.let { adapter ->
                    adapter.selectedStation = Station()
                    adapter.refreshItems()
                }
                (picker.getCachedView(R.id.search_view) as SearchView).setQuery("", false)
            }
        }
    }
}
