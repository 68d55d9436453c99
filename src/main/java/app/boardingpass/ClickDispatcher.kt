/*
 * Routes one View.OnClickListener to one of sixteen click actions chosen by the integer kind,
 * casting the held target to the type that action needs. Most branches dismiss a dialog, open a
 * picker, switch a checkbox or reset a pager. Branch 7 gathers the passenger forms and sends the
 * update from a background coroutine. Branch 8 builds search analytics, notifies the registered
 * search trackers, sends cart events, checks the ages of selected child and infant travellers and
 * only then starts the flight search. Kind and target must be paired by the caller, since every
 * cast is unchecked.
 */
package app.boardingpass

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.booking.utils.LocaleCodes
import app.booking.utils.applyCultureCode
import app.booking.utils.isFerryStation
import app.login.PassengerDocForm
import app.payment.updatePassengers
import app.payment2.ContactForm
import app.payment2.PaymentCardForm
import app.tracking.AnalyticsTracker
import app.tracking.TrackingSession
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.boardingpass.BoardingPassFullScreenFragment
import com.drarelio.android.ui.booking.mmb.checkin.CheckInDeclarationFragmentDialog
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.drarelio.android.ui.booking.payment.SimpleTextFragmentDialog
import com.drarelio.android.ui.booking.searchflight.SearchFlightFormFragment
import com.drarelio.android.ui.booking.searchflight.TicketTypeFragmentDialog
import com.drarelio.android.ui.home.ContentFragmentDialog
import com.drarelio.android.ui.home.HomeFragment
import com.drarelio.android.ui.main.LoginSignUpFragment
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.more.DestinationsRouteMapFragment
import com.drarelio.android.ui.more.RouteMapFragment
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.models.utils.TMADateUtils
import com.pritarel.tma.base.utils.datepicker.TmaDateTimeHelper
import com.pritarel.tma.base.utils.hideKeyboard
import alerts.showAlert
import com.pritarel.tma.base.widgets.BaseAlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import listeners.ContentDialogListener
import member.MemberActionView
import eventparams.EventParam
import search.SearchFlightModel
import tracking.Tracker
import unnamed.AlertDialogHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Click listener shared by several screens: [kind] selects the action and [target] is the object it acts on.
 */
class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {

    /**
     * Each branch casts target with as, so a target whose type does not match its kind throws
     * ClassCastException on the first click, not when the listener is built.
     */
    override fun onClick(v: View?) {
        // Kinds 0 to 14 have their own branch; any other value, negative ones included, falls to
        // the last branch and must carry a RouteMapFragment.
        when (kind) {
            0 -> {
                val fragment = target as BoardingPassFullScreenFragment
                fragment.dismiss()
            }
            1 -> {
                val pickerHost = target as PassengerDocForm
                pickerHost.showNationalityPicker()
            }
            2 -> {
                val fragment = target as CheckInDeclarationFragmentDialog
                fragment.dismiss()
            }
            3 -> {
                val fragment = target as PaymentFragment
                hideKeyboard(fragment)
            }
            4 -> {
                val paymentView = target as View
                // A click anywhere on the payment view selects the credit card option; a box that
                // is already checked is left as it is, so repeated clicks change nothing.
                if (!paymentView.findViewById<CheckBox>(R.id.radioButton_credit_card).isChecked) {
                    paymentView.findViewById<CheckBox>(R.id.radioButton_credit_card).isChecked = true
                }
            }
            5 -> {
                val fragment = target as SimpleTextFragmentDialog
                fragment.dismiss()
            }
            6 -> {
                val dccView = target as PaymentCardForm
                // Moves the DCC choice from the card currency row to the pricing currency row and
                // clears dccSelected; the !! throws NullPointerException if either cached row is
                // not found.
                dccView.findCachedView(R.id.card_currency_item_dcc)!!
                    .findViewById<CheckBox>(R.id.check_box_item_dcc).isChecked = false
                dccView.findCachedView(R.id.pricing_currency_item_dcc)!!
                    .findViewById<CheckBox>(R.id.check_box_item_dcc).isChecked = true
                dccView.dccSelected = false
            }
            7 -> {
                val paymentFragment = target as PaymentFragment
                // When validation fails nothing is collected, no loading state is posted and no
                // update is sent.
                if (paymentFragment.validatePassengers()) {
                    // postValue hands the value to the main thread, so the loading indicator is
                    // set before the background update starts.
                    paymentFragment.paymentViewModel.loadingState.postValue(true)
                    val passengerForms = paymentFragment.passengerForms
                    // One Passenger per form, kept in form order, so index 0 is always the first
                    // form's passenger.
                    val passengers = ArrayList<Passenger>(passengerForms.size)
                    for (form in passengerForms) {
                        passengers.add(form.updatePassengerFromForm())
                    }
                    val contactForm = paymentFragment.contactForm
                    val contactDetails = if (contactForm != null) {
                        // Contact details are built on top of the first passenger; first() throws
                        // NoSuchElementException if there are no passenger forms while a contact
                        // form exists. Without a contact form an empty Passenger is sent instead.
                        contactForm.fillPassenger(passengers.first())
                    } else {
                        Passenger()
                    }
                    for (passenger in passengers) {
                        // The culture code is applied to every passenger and to the contact
                        // details before they leave the main thread.
                        passenger.applyCultureCode(paymentFragment.requireContext())
                    }
                    contactDetails.applyCultureCode(paymentFragment.requireContext())
                    // The view model and flow type are read here on the main thread, so the
                    // coroutine below does not touch the fragment.
                    val viewModel = paymentFragment.paymentViewModel
                    val flowType = paymentFragment.flowType
                    // GlobalScope is not tied to the fragment's lifecycle, so the update keeps
                    // running after the screen is closed.
                    GlobalScope.launch(Dispatchers.IO) {
                        updatePassengers(viewModel, flowType, contactDetails, passengers)
                    }
                }
            }
            8 -> {
                val fragment = target as SearchFlightFormFragment
                val viewModel = fragment.searchFlightViewModel
                fragment.requireActivity()
                val flightRepository = viewModel.flightRepository
                val searchFlightForm = flightRepository.searchFlightForm

                // Search analytics
                val map = HashMap<String, String>()
                map["s.origin"] = searchFlightForm.origin
                map["s.destination"] = searchFlightForm.destination
                // With no selected dates the current date is used. With a single date, first and
                // last are the same, so a one-way search reports a return date equal to its
                // departure date.
                val returnDate = searchFlightForm.selectedDates.lastOrNull() ?: Date()
                map["s.return_date"] = try {
                    SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(returnDate)
                } catch (e: Exception) {
                    ""
                }
                val departureDate = searchFlightForm.selectedDates.firstOrNull() ?: Date()
                map["s.departure_date"] = try {
                    SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(departureDate)
                } catch (e: Exception) {
                    ""
                }
                map["s.trip_type"] = if (searchFlightForm.isReturn) "round trip" else "one way"
                map["s.adult"] = searchFlightForm.ticket.nbAdults.toString()
                map["s.infant"] = searchFlightForm.ticket.nbInfants.toString()
                map["s.child"] = searchFlightForm.ticket.nbChildren.toString()
                map["s.search"] = "1"
                // Trip length is the day count from first to last selected date; a null result or
                // any exception stores an empty string instead.
                map["s.trip_duration"] = try {
                    AnalyticsTracker.daysBetween(
                        searchFlightForm.selectedDates.firstOrNull() ?: Date(),
                        searchFlightForm.selectedDates.lastOrNull() ?: Date()
                    ) ?: ""
                } catch (e: Exception) {
                    ""
                }
                // Booking window is the day count from the departure date to now, with the same
                // empty-string fallback.
                map["s.booking_window"] = try {
                    AnalyticsTracker.daysBetween(searchFlightForm.selectedDates.firstOrNull() ?: Date(), Date()) ?: ""
                } catch (e: Exception) {
                    ""
                }
                map["s.total"] = "0"
                val builder = StringBuilder()
                val origin = searchFlightForm.origin
                val destination = searchFlightForm.destination
                // With origin AAA and destination BBB a return search gives
                // ";AAA-BBB;0,;BBB-AAA;0" and a one-way search gives ";AAA-BBB;0".
                val products = if (searchFlightForm.isReturn) {
                    String.format(Locale.getDefault(), ";%s-%s;0,;%s-%s;0", origin, destination, destination, origin)
                } else {
                    String.format(Locale.getDefault(), ";%s-%s;0", origin, destination)
                }
                map["&&products"] = builder.append(products).toString()
                Gson().toJson(map)
                Tracker.trackAction("SearchFlights", map)

                // Search event for the registered trackers
                val departDate = flightRepository.searchFlightForm.selectedDates.firstOrNull() ?: Date()
                val lastDate = flightRepository.searchFlightForm.selectedDates.lastOrNull() ?: Date()
                // Creates the helper instance on first use, before its tracker list is read below.
                if (AlertDialogHelper.instance == null) {
                    AlertDialogHelper.instance = AlertDialogHelper()
                }
                val modelOrigin = flightRepository.searchFlightForm.origin
                val modelDestination = flightRepository.searchFlightForm.destination
                val isRoundTrip = flightRepository.searchFlightForm.isReturn
                val promoCode = flightRepository.searchFlightForm.promoCode
                val departDateMillis = departDate.time
                val returnDateMillis = lastDate.time
                // Only the total, children and infants are passed to the model; the adult count is
                // not passed separately.
                val total = flightRepository.searchFlightForm.ticket.total
                flightRepository.searchFlightForm.ticket.nbAdults
                val totalChild = flightRepository.searchFlightForm.ticket.nbChildren
                val totalInfant = flightRepository.searchFlightForm.ticket.nbInfants
                val searchFlightModel = SearchFlightModel(
                    modelOrigin,
                    modelDestination,
                    isRoundTrip,
                    promoCode,
                    departDateMillis,
                    returnDateMillis,
                    total,
                    totalChild,
                    totalInfant
                )
                val additionalParams = arrayOf<EventParam>()
                // A null tracker list is treated as empty, so no search event is sent.
                for (eventTracker in AlertDialogHelper.trackers ?: ArrayList()) {
                    eventTracker.trackSearchFlight(searchFlightModel, *additionalParams)
                }

                // Cart events
                val sharedViewModel = fragment.sharedViewModel
                val deviceId = LocaleCodes.getLanguageCode(fragment.requireContext())
                val currency = fragment.searchFlightViewModel.searchFlightForm.currency
                val page = if (fragment.parentFragment is HomeFragment) "home page" else "search page"
                val cartEventBuilder = TrackingSession(deviceId, currency, page)
                // The session is cleared first, so the batch sent below always starts with
                // CLEAR_CART followed by SEARCH.
                TrackingSession.SessionReset.clearAll()
                val events = cartEventBuilder.events
                events.add(cartEventBuilder.newEvent("CLEAR_CART"))
                val form = fragment.searchFlightViewModel.searchFlightForm
                // The product is FERRY when either end is a ferry station and FLIGHT only when
                // neither end is.
                val productType = if (!fragment.sharedViewModel.stationRepository.isFerryStation(
                        fragment.searchFlightViewModel.searchFlightForm.origin
                    ) && !fragment.sharedViewModel.stationRepository.isFerryStation(
                        fragment.searchFlightViewModel.searchFlightForm.destination
                    )
                ) {
                    "FLIGHT"
                } else {
                    "FERRY"
                }
                val searchEvent = cartEventBuilder.newEvent("SEARCH")
                searchEvent.put("product_name", form.origin + "-" + form.destination)
                searchEvent.put("product_type", productType)
                searchEvent.put("flight_type", if (form.isReturn) "RT" else "OW")
                searchEvent.put("origin", form.origin)
                searchEvent.put("destination", form.destination)
                searchEvent.put(
                    "start",
                    if (form.selectedDates.size > 0) {
                        // Start uses the first date when one exists; end is filled only when at
                        // least two dates exist, so a one-way search with one date sends an empty
                        // end, unlike the analytics map above.
                        TmaDateTimeHelper.formatDateTime.format(form.selectedDates[0])
                    } else {
                        ""
                    }
                )
                searchEvent.put(
                    "end",
                    if (form.selectedDates.size > 1) {
                        TmaDateTimeHelper.formatDateTime.format(form.selectedDates[1])
                    } else {
                        ""
                    }
                )
                searchEvent.put("adults", form.ticket.nbAdults)
                searchEvent.put("children", form.ticket.nbChildren)
                searchEvent.put("infants", form.ticket.nbInfants)
                searchEvent.put("fare_class", "Economy")
                events.add(searchEvent)
                sharedViewModel.sendEvents(events)

                // The age check runs only when travellers were picked from saved profiles;
                // otherwise the search starts at once.
                val profiles = fragment.searchFlightViewModel.travellersSelected
                if (!profiles.isEmpty()) {
                    val selectedForm = fragment.searchFlightViewModel.searchFlightForm
                    // Ages are measured on the return date for round trips and on the departure
                    // date otherwise; fewer selected dates than this index throws
                    // IndexOutOfBoundsException.
                    val furthestDepartureDate = if (selectedForm.isReturn) {
                        selectedForm.selectedDates[1]
                    } else {
                        selectedForm.selectedDates[0]
                    }
                    val minorProfiles = ArrayList<Profile>()
                    for (profile in profiles) {
                        // Adults are never checked; every other passenger type goes into the list.
                        if (profile.paxType != TmaPaxType.ADT.name) {
                            minorProfiles.add(profile)
                        }
                    }
                    // First child or infant profile whose age on the departure date does not fit its passenger type
                    var invalidProfile: Profile? = null
                    for (profile in minorProfiles) {
                        // A birth date that fails to parse is not caught here and leaves onClick
                        // with the exception.
                        val birthdate: Date = TMADateUtils.formatServerBirthday().parse(profile.dateOfBirth)
                        val birthCalendar = Calendar.getInstance()
                        val departureCalendar = Calendar.getInstance()
                        birthCalendar.time = birthdate
                        departureCalendar.time = furthestDepartureDate
                        // Age is the year difference, less one when the birthday falls later in
                        // the year than the departure day. Example: a year difference of 12 with
                        // the birthday one day after the departure day in the same month gives age
                        // 11.
                        var age = departureCalendar.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR)
                        if (birthCalendar.get(Calendar.MONTH) > departureCalendar.get(Calendar.MONTH) ||
                            birthCalendar.get(Calendar.MONTH) == departureCalendar.get(Calendar.MONTH) &&
                            birthCalendar.get(Calendar.DAY_OF_MONTH) > departureCalendar.get(Calendar.DAY_OF_MONTH)
                        ) {
                            age--
                        }
                        val paxType = profile.paxType
                        // A child fits at age 2 to 11, an infant below 2, and both also at -1,
                        // which occurs when the birth falls later in the departure year than the
                        // departure day. A child aged 12 or an infant aged 2 fails.
                        val ageFits = if (paxType == TmaPaxType.CHD.name) {
                            age == -1 || age in 2..11
                        } else {
                            paxType != TmaPaxType.INF.name || age == -1 || age < 2
                        }
                        if (!ageFits) {
                            invalidProfile = profile
                            break
                        }
                    }
                    // Only the first failing profile is reported; the alert replaces the search,
                    // and the return skips everything below.
                    if (invalidProfile != null) {
                        val name = invalidProfile.name.first + " " + invalidProfile.name.last
                        // The date shown is the one the age was measured on, not the traveller's
                        // birthday.
                        val date = TMADateUtils.formatDisplayBirthday().format(furthestDepartureDate)
                        val message = if (invalidProfile.paxType == TmaPaxType.CHD.name) {
                            fragment.getString(R.string.pax_payment_child_dob_error_message, name, date)
                        } else {
                            fragment.getString(R.string.pax_payment_infant_dob_error_message, name, date)
                        }
                        BaseAlertDialog.showAlert(
                            fragment.requireContext(),
                            R.string.error_default_title,
                            message,
                            -1,
                            R.string.error_dismiss,
                            null
                        ) {}
                        return
                    }
                }
                val selectFlightViewModel = fragment.selectFlightViewModel
                val context = fragment.requireContext()
                // The tab layout may be absent; the third argument is true only when it exists and
                // its tab at position 2 is selected.
                val tabLayout = fragment.findCachedView(R.id.tab_layout) as TabLayout?
                selectFlightViewModel.search(
                    context,
                    true,
                    tabLayout != null && tabLayout.selectedTabPosition == 2,
                    fragment
                )
            }
            9 -> {
                val fragment = target as TicketTypeFragmentDialog
                fragment.dismiss()
            }
            10 -> {
                val dialog = target as ContentFragmentDialog
                val listener: ContentDialogListener? = dialog.listener
                if (listener != null) {
                    // A null promo code reaches the listener as an empty string.
                    val code = dialog.content.code
                    val promoCode = dialog.content.promoCode
                    listener.onPromoSelected(code, promoCode ?: "")
                }
                // The dialog closes whether or not a listener was set.
                dialog.dismiss()
            }
            11 -> {
                val fragment = target as LoginSignUpFragment
                val activity = fragment.requireActivity() as MainActivity
                // The flag is cleared before the optional callback runs, so the callback already
                // sees the login screen as hidden.
                activity.loginSignUpShown = false
                fragment.callback?.invoke()
            }
            12 -> {
                val form = target as ContactForm
                form.showCountryPicker()
            }
            13 -> {
                val actionView = target as MemberActionView
                actionView.onActionClicked()
            }
            14 -> {
                val fragment = target as DestinationsRouteMapFragment
                // Moves the pager back to its first page and restyles the tabs to match index 0,
                // so pager and tabs agree.
                fragment.requireView().findViewById<ViewPager2>(R.id.view_pager_destinations_route_map).currentItem = 0
                fragment.updateTabStyles(0)
            }
            else -> {
                val fragment = target as RouteMapFragment
                // The station key is read from the tag of the explore text view; the !! throws if
                // that view is not cached, and the station found is handed to stationListener.
                val station = fragment.sharedViewModel.getStation(
                    fragment.findCachedView<TextView>(R.id.text_view_explore_route_map)!!.tag.toString()
                )
                fragment.stationListener.invoke(station)
            }
        }
    }
}
