/*
 * Handles clicks for many screens through one listener. The action code fixed at construction
 * picks a branch, and each branch casts target to the type it expects and runs one UI step on it.
 * Steps include dismissing dialogs, merging add-on picks, opening pickers, clearing a calendar
 * range, checking seat selection before logging the add-ons event, opening a sign-up web view,
 * toggling an expandable panel and reloading data on a background dispatcher. A target paired with
 * the wrong code fails only when the view is clicked, with a ClassCastException.
 */
package unnamed

import android.view.View
import com.drarelio.android.R
import com.drarelio.android.ui.booking.addons.picker.AllPassengersJourneyCheckboxPicker
import com.drarelio.android.ui.booking.addons.picker.SegmentCheckboxPicker
import com.drarelio.android.ui.booking.confirmation.ConfirmationFragment
import com.drarelio.android.ui.booking.payment.ModalForLinks
import com.drarelio.android.ui.booking.searchflight.TicketTypeFragmentDialog
import com.drarelio.android.ui.booking.selectflight.CompareFareFragmentDialog
import com.drarelio.android.ui.booking.selectflight.WebviewFragmentDialog
import com.drarelio.android.ui.dialog.CalendarFragmentDialog
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.member.LoginFragment
import com.drarelio.android.ui.splash.MaintenanceActivity
import com.linecorp.linesdk.widget.LoginButton
import com.pritarel.tma.android.calendar.CalendarPickerView
import com.pritarel.tma.base.activities.FlowWrapper
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.utils.requestInAppReview
import com.pritarel.tma.base.widgets.BaseAlertDialog
import net.cachapa.expandablelayout.ExpandableLayout
import app.login.PassengerDocForm
import app.changedetails.ChangeDetailsPanel
import app.payment2.ContactForm
import app.payment2.PassengerDetailsForm
import app.booking.utils.SeatCache
import app.booking.utils.LocaleCodes
import ui.calendar.MonthCellDescriptor
import ui.calendar.RangeState
import app.common.AppUtils
import scope.ViewModelScopes
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class ViewClickListener(val target: Any?, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when(action) {
            // The target may be null or a no-argument function. The dialog held by
            // AlertDialogHelper is dismissed before the function runs, and a null function leaves
            // only the dismissal.
            0 -> {
                val function = target as (() -> Unit)?

                val alertDialog = AlertDialogHelper.dialog
                if (alertDialog != null) {
                    alertDialog.dismiss()
                }
                if (function != null) {
                    function()
                }
            }
            1 -> {
                val allPassengersJourneyCheckboxPicker = target as AllPassengersJourneyCheckboxPicker

                // The sub-group code is null when there is no sub-group. The merge always happens
                // before the picker is dismissed, in this branch and the segment branch alike.
                allPassengersJourneyCheckboxPicker.pickerViewModel.mergeSsrs(allPassengersJourneyCheckboxPicker.subGroup?.code)
                allPassengersJourneyCheckboxPicker.dismiss()
            }
            2 -> {
                val segmentCheckboxPicker = target as SegmentCheckboxPicker
                segmentCheckboxPicker.pickerViewModel.mergeSsrs(segmentCheckboxPicker.subGroup?.code)
                segmentCheckboxPicker.dismiss()
            }
            3 -> {
                val confirmationFragment = target as ConfirmationFragment
                // The review is requested only when both the feature flag and
                // canRequestInAppReview allow it. exitFlow runs in either case and requires the
                // host activity to be a FlowWrapper.
                if (AppUtils.isInAppReviewEnabled && AppUtils.canRequestInAppReview()) {
                    confirmationFragment.requireActivity().requestInAppReview()
                }
                val hostActivity = confirmationFragment.requireActivity()
                (hostActivity as FlowWrapper).exitFlow()
            }
            4 -> {
                val changeDetailsPanel = target as ChangeDetailsPanel
                changeDetailsPanel.showIssuingCountryPicker()
            }
            5 -> {
                target as ModalForLinks
                // onClickListener is not initialized at this point, so the access always fails.
                throw UninitializedPropertyAccessException("lateinit property onClickListener has not been initialized")
            }
            6 -> {
                val contactForm = target as ContactForm
                contactForm.showCountryPicker()
            }
            7 -> {
                val passengerDetailsForm = target as PassengerDetailsForm
                passengerDetailsForm.showDatePicker()
            }
            8 -> {
                val ticketTypeFragmentDialog = target as TicketTypeFragmentDialog
                ticketTypeFragmentDialog.dismiss()
            }
            9 -> {
                val compareFareFragmentDialog = target as CompareFareFragmentDialog
                compareFareFragmentDialog.dismiss()
            }
            10 -> {
                val calendarFragmentDialog = target as CalendarFragmentDialog
                val calendarView = calendarFragmentDialog.getCachedView(R.id.dialog_calendarview) as CalendarPickerView
                // Each cell's range state is reset to NONE before the selection is cleared and the
                // view revalidated, so no cell keeps a range marking afterwards.
                for (day in calendarView.cells) {
                    (day as MonthCellDescriptor).rangeState = RangeState.NONE
                }
                calendarView.clearSelection()
                calendarView.validateAndUpdate()

                // The listener is optional; the date selection UI is refreshed either way.
                calendarFragmentDialog.listener?.onDatesCleared()
                calendarFragmentDialog.updateDateSelectionUi()
            }
            11 -> {
                val mainActivity = target as MainActivity

                val addonsViewModel = mainActivity.addonsViewModel
                val bookingRepository = addonsViewModel.bookingRepository
                val passengers = bookingRepository.cartRequest.passengers
                // Passengers whose paxType equals the INF name are left out, so only the remaining
                // passengers need seats.
                val nonInfantPassengers = ArrayList<Any?>()
                for (passenger in passengers) {
                    if ((passenger as Passenger).paxType != TmaPaxType.INF.name) {
                        nonInfantPassengers.add(passenger)
                    }
                }
                val passengerNumbers = ArrayList<Int?>(nonInfantPassengers.size)
                for (passenger in nonInfantPassengers) {
                    passengerNumbers.add((passenger as Passenger).passengerNumber)
                }

                val journeys = bookingRepository.cartRequest.journeys
                // Every flight segment needing seats must have one for each non-infant passenger.
                val isSeatSelectionComplete = journeys.all { journey ->
                    val segmentReferences = journey.segments
                        .filter { it.isFlight }
                        .map { it.reference }

                    if (addonsViewModel.hasSeatSelection(journey)) {
                        // A journey passes when it has no seat selection or no flight segments.
                        // Otherwise it passes only when every flight segment reference has a
                        // SeatCache.newSeats entry holding a seat for every remaining passenger
                        // number. Example: passengers 1 and 2, with one flight segment whose seat
                        // details list only passenger 1, make the check false and show the
                        // reminder.
                        segmentReferences.isEmpty() || segmentReferences.all { reference ->
                            val seats = SeatCache.newSeats.find { it.reference == reference }

                            seats != null && (passengerNumbers.isEmpty() || passengerNumbers.all { passengerNum ->
                                seats.seatDetails.any { it.passengerNumber == passengerNum }
                            })
                        }
                    } else {
                        true
                    }
                }

                // An incomplete selection shows the reminder and returns before any flag is set or
                // event is logged.
                if (!isSeatSelectionComplete) {
                    BaseAlertDialog.showOkDialog(
                        mainActivity,
                        mainActivity.sharedViewModel.getLocalizedString("fare_reminder_title_FARE_15"),
                        mainActivity.sharedViewModel.getLocalizedString("fare_reminder_FARE_15"),
                        R.style.TmaDialog
                    )
                    return
                }

                // Logging happens only while addonsTrackedState is not true, and a null value
                // counts as not tracked. addonsFlag is set to true just before logging.
                if (mainActivity.mainViewModel.addonsTrackedState.value != true) {
                    mainActivity.sharedViewModel.addonsFlag.value = true

                    // The helper instance is created on first use, before logEvent runs.
                    if (AlertDialogHelper.instance == null) {
                        AlertDialogHelper.instance = AlertDialogHelper()
                    }
                    // Falls back to CartRequest.Companion when the repository holds no observed
                    // cart.
                    val cart = mainActivity.mainViewModel.bookingRepository.observableCart.value ?: CartRequest.Companion
                    val analyticsExtras = mainActivity.getDefaultAnalyticsExtras("addons_view")
                    AlertDialogHelper.logEvent(mainActivity, cart, "book", "addons", *analyticsExtras)
                }
            }
            12 -> {
                val loginFragment = target as LoginFragment
                val title = loginFragment.getString(R.string.sign_up_fragment_title)
                // The address joins a fixed base, the US locale tag of the fragment's context and
                // a fixed register path.
                val destinationUrl = "https://booking.airline.example/" +
                    LocaleCodes.getUsLocaleTag(loginFragment.requireContext()) + "/members/register"

                val instance = WebviewFragmentDialog()
                // retainInstance keeps the dialog fragment instance across configuration changes.
                instance.retainInstance = true
                instance.title = title
                instance.key = destinationUrl
                instance.mode = 1
                instance.show(loginFragment.childFragmentManager, "WebviewFragmentDialog")
            }
            13 -> {
                val passengerDocForm = target as PassengerDocForm
                // Nothing happens while onExpand is null. When it is set, an expanded panel is
                // collapsed. Otherwise the panel is expanded and onExpand is called with the form
                // and true, even when the expand view is not found.
                if (passengerDocForm.onExpand != null) {
                    val expandLayout = passengerDocForm.findCachedView(R.id.expandView) as ExpandableLayout?
                    if (expandLayout != null && expandLayout.isExpanded) {
                        passengerDocForm.collapseExpandable()
                    } else {
                        val layoutToExpand = passengerDocForm.findCachedView(R.id.expandView) as ExpandableLayout?
                        if (layoutToExpand != null) {
                            layoutToExpand.setExpanded(true, true)
                        }

                        val expandListener = passengerDocForm.onExpand
                        if (expandListener != null) {
                            expandListener(passengerDocForm, true)
                        }
                    }
                }
            }
            14 -> {
                val maintenanceActivity = target as MaintenanceActivity
                val mainViewModel = maintenanceActivity.viewModel
                // Loading runs on the IO dispatcher in the view model's scope, so the click
                // handler returns at once.
                ViewModelScopes.scopeOf(mainViewModel).launch(Dispatchers.IO) {
                    mainViewModel.arbitraryValueRepository.load()
                }
            }
            else ->{
                // Every code not matched above, negative ones included, ends here and is handled
                // by LoginButton.d with the clicked view.
                val loginButton = target as LoginButton
                LoginButton.d(loginButton, v)
            }
        }

    }
}
