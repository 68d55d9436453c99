/*
 * Routes clicks from many screens through one View.OnClickListener. The constructor pairs a
 * container object with an integer code, and onClick casts the container to the type that code
 * expects, then runs that screen's action. Codes 1, 2, 5 and 8 dismiss a dialog, and codes 3 and 7
 * open a country picker. Code 9 swaps origin and destination and rebuilds the station dialogs.
 * Code 11 checks the cart's journey times, records tracking events and creates a cart, code 12
 * checks and submits a password change, and any other code submits a newsletter signup. The
 * listener keeps no state; all state lives in the container and its view models.
 */
package app.addons

import android.view.View
import android.widget.Toast
import app.booking.airport.StationSelectionController
import app.booking.utils.LocaleCodes
import app.changedetails.ChangeDetailsPanel
import app.cart.getTaxesAndServices
import androidx.lifecycle.viewModelScope
import app.main.MainNewsLetterSubscription
import app.payment2.PassengerDetailsForm
import app.tracking.TrackingSession
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.drarelio.android.R
import com.drarelio.android.ui.booking.addons.picker.NewBaggagePicker
import com.drarelio.android.ui.booking.addons.picker.SeatPickerFragmentDialog
import com.drarelio.android.ui.booking.cart.CartFragmentDialog
import com.drarelio.android.ui.booking.mmb.checkin.CheckInActivity
import com.drarelio.android.ui.booking.payment.ModalForLinks
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.drarelio.android.ui.booking.searchflight.CurrencyDialogFragment
import com.drarelio.android.ui.dialog.CalendarFragmentDialog
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.member.ChangePasswordFragment
import com.drarelio.android.ui.more.NewsletterDialogFragment
import com.pritarel.tma.android.calendar.CalendarPickerView
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.language.LangCode
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.user.User
import com.pritarel.tma.base.models.utils.TMADateUtils
import com.pritarel.tma.base.models.utils.TMAPatterns
import com.pritarel.tma.base.utils.LocaleHelper
import com.pritarel.tma.base.widgets.BaseAlertDialog
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * container must be an instance of the type that the what code selects in onClick; a wrong pairing
 * fails the cast with a ClassCastException at click time, not at construction.
 */
class ClickDispatcher(val container: Any, val what: Int) : View.OnClickListener {

    /**
     * The clicked view itself is never read; only what and container decide the action.
     */
    override fun onClick(view: View) {

        // Each branch begins with a cast, either as a bare statement or inline; a bare statement
        // smart-casts container for the rest of that branch, so its members can be called without
        // repeating the cast.
        when (what) {
            /** [AddonSubgroup], the panel of one sub-group on the add-ons screen **/
            0 -> {
                (container as AddonSubgroup).onRefresh()
            }

            /** NewBaggagePicker **/
            1 -> {
                container as NewBaggagePicker
                container.dismiss()
            }

            /** SeatPickerFragmentDialog **/
            2 -> {
                container as SeatPickerFragmentDialog
                container.dismiss()
            }

            /** ChangeDetailsPanel **/
            3 -> {
                container as ChangeDetailsPanel
                container.showIssuingCountryPicker()
            }

            // Creates the cart dialog only on the first click and stores it on the activity, so
            // later clicks show the same instance again.
            4 -> {
                container as CheckInActivity
                if (container.cartDialog == null) {
                    val cartDialog = CartFragmentDialog()

                    // Retaining the instance keeps the dialog's fragment object alive across
                    // configuration changes of the host activity.
                    cartDialog.retainInstance = true

                    container.cartDialog = cartDialog
                }

                container.cartDialog?.show(
                    container.supportFragmentManager,
                    "CartFragmentDialog"
                )
            }
            5 -> {
                container as ModalForLinks
                container.dismiss()
            }

            /** [PaymentFragment] **/
            6 -> {
                // Only resolves the view model; the click has no further effect
                (container as PaymentFragment).mmbViewModel
            }

            /** [PassengerDetailsForm] **/
            7 -> {
                container as PassengerDetailsForm
                container.showCountryPicker()
            }

            /** [CurrencyDialogFragment] **/
            8 -> {
                container as CurrencyDialogFragment
                container.dismiss()
            }

            // Swaps origin and destination, then makes the two station dialogs and callbacks agree
            // with the new pair. For example, origin "AAA" and destination "BBB" become origin
            // "BBB" and destination "AAA". If "AAA" is not among the stations reachable from
            // "BBB", destination is cleared.
            9 -> {
                container as StationSelectionController
                // The old origin is kept in tmp because setOriginCode overwrites it before the
                // destination is set.
                val tmp = container.getOriginCode()


                container.setOriginCode(container.getDestinationCode())
                container.setDestinationCode(tmp)

                // An empty origin after the swap means the destination was empty before the click.
                val onlyDestinations = container.getOriginCode().isEmpty()
                val sharedViewModel = container.sharedViewModel

                if (!onlyDestinations) {
                    val list = sharedViewModel.getRouteStations(sharedViewModel.getStation(container.getOriginCode()))
                    // Despite its name, empty is true when the new destination is on the origin's
                    // route list, and the destination is kept only in that case.
                    val empty = list.any { it.code == container.getDestinationCode() }
                    if (!empty) {
                        container.setDestinationCode("")
                    }

                    // The title shows how many stations the origin reaches, and an origin code of
                    // "BK1" is displayed as "BKK".
                    container.getDestinationDialog().setDialogTitle(
                        container.hostFragment.requireContext().getString(
                            R.string.airport_selection_select_destinations,
                            "${list.size}",
                            if (container.getOriginCode() == "BK1") "BKK" else container.getOriginCode()
                        )
                    )

                    container.getDestinationDialog().setSearchViewHint(container.hostFragment.requireContext().getString(R.string.general_search))
                    container.getDestinationDialog().populateStations(
                        list,
                        sharedViewModel.getStation(container.getDestinationCode())
                    )
                    // An empty destination here means it was cleared above, so the origin dialog
                    // is refilled with all stations and listeners are told the origin changed;
                    // otherwise the pair is complete and the destination callback fires.
                    if (container.getDestinationCode().isEmpty()) {
                        container.getOriginDialog().populateStations(
                            sharedViewModel.getAllStations(),
                            sharedViewModel.getStation(container.getOriginCode())
                        )
                        container.onOriginChanged.invoke(sharedViewModel.getStation(container.getOriginCode()))
                    } else {
                        container.getOriginDialog().setSelectedStation(sharedViewModel.getStation(container.getOriginCode()))
                        container.onDestinationPicked.invoke(sharedViewModel.getStation(container.getDestinationCode()))
                    }

                } else {
                    // With no origin, destinations are not limited by route, so every station is
                    // offered.
                    container.getDestinationDialog().populateStations(
                        sharedViewModel.getAllStations()
                    )
                    // Both codes empty means there is nothing left to select, so the controller's
                    // onDone callback runs.
                    if (container.getDestinationCode().isEmpty()) {
                        container.onDone.invoke()
                    } else {
                        container.getOriginDialog().setSelectedStation(sharedViewModel.getStation(container.getOriginCode()))
                    }
                }
                // Runs on every path so the displayed codes match the swapped values.
                container.refreshDisplay()
            }

            // Turns the calendar's selection into a callback. One selected day is reported as a
            // single date with null for the second, and two days as a start and end pair.
            10 -> {
                container as CalendarFragmentDialog
                // Only sizes 0, 1 and 2 are handled; any other count does nothing.
                when ((container.getCachedView(R.id.dialog_calendarview) as CalendarPickerView).selectedCals.size) {
                    0 -> {
                        Toast.makeText(container.context, "No Selection", Toast.LENGTH_SHORT).show()
                    }
                    // The listener is optional, so with no listener set a valid selection is
                    // silently dropped.
                    1 -> {
                        container.listener?.onDatesSelected(
                            (container.getCachedView(R.id.dialog_calendarview) as CalendarPickerView).selectedCals[0].time,
                            null
                        )
                    }
                    2 -> {
                        container.listener?.onDatesSelected(
                            (container.getCachedView(R.id.dialog_calendarview) as CalendarPickerView).selectedCals[0].time,
                            (container.getCachedView(R.id.dialog_calendarview) as CalendarPickerView).selectedCals[1].time
                        )
                    }
                }
            }

            // Blocks the search when the return leaves before the outbound arrives. Otherwise,
            // unless loading is already true, it sends tracking events and then creates a booking
            // cart.
            11 -> {
                container as MainActivity
                var valid = true
                val cart = container.mainViewModel.bookingRepository.observableCart.value
                if (cart != null && cart.hasReturnFlight()) {
                    // Times that fail to parse as null skip the check and leave valid true.
                    val outBoundArrival = TMADateUtils.formatLongDate().parse(cart.outBoundJourney().arrival)
                    if (outBoundArrival != null) {
                        val inBoundDeparture = TMADateUtils.formatLongDate().parse(cart.inBoundJourney().departure)
                        if (inBoundDeparture != null && inBoundDeparture.before(outBoundArrival)) {
                            valid = false
                            BaseAlertDialog.showOkDialog(
                                container,
                                "",
                                container.getString(R.string.validation_journeys_too_short),
                                0
                            )
                        }
                    }
                }
                // Requiring loading not to be true keeps repeated clicks from sending events and
                // creating carts while a request is running.
                if (valid && container.mainViewModel.loading.value != true) {
                    container.sharedViewModel.sendEvents(
                        TrackingSession(
                            LocaleCodes.getLanguageCode(container),
                            container.sharedViewModel.getSearchFlightForm().currency,
                            "flight selection page"
                        ).apply {
                            // The session reset and the CLEAR_CART event come first, so the ADD
                            // events built below follow a cleared cart in the event list.
                            TrackingSession.SessionReset.clearAll()
                            events.add(this.newEvent("CLEAR_CART"))
                        }.apply {
                            val cartRequest = container.sharedViewModel.bookingRepository.cartRequest
                            val isLoggedIn = container.mainViewModel.userRepository.isUserLoggedIn()

                            val contentRepository = container.mainViewModel.contentRepository


                            // itemIds is cleared before the loop so it ends up holding exactly the
                            // item ids of this search's ADD events.
                            TrackingSession.itemIds.clear()
                            // Infants are left out of the passenger count that service costs are
                            // split over, while adultCount counts only ADT passengers.
                            val passengerCount = cartRequest.passengers.count { it.paxType != TmaPaxType.INF.name }
                            val adultCount = cartRequest.passengers.count { it.paxType == TmaPaxType.ADT.name }

                            // k is the journey index, used in item ids, for example 0 for the
                            // outbound journey and 1 for the return.
                            cartRequest.journeys.forEachIndexed { k, journey ->
                                val r = getTaxesAndServices(cartRequest, container, journey.reference, contentRepository)

                                // When no user is logged in, services whose key (or code when the
                                // key is null) is "OFFME" are left out of the journey's service
                                // total.
                                val ssrsPricePerJourney = if (isLoggedIn) {
                                    r.sumOf { it.amount }
                                } else {
                                    r.filter { (it.key ?: it.code) != "OFFME" }
                                        .sumOf { it.amount }
                                }
                                // One ADD event is built per passenger type, not per passenger,
                                // and its quantity field carries how many passengers share that
                                // type.
                                cartRequest.passengers
                                    .filter { it.paxType != TmaPaxType.INF.name }
                                    .distinctBy { it.paxType }
                                    .forEach { passenger ->
                                        val itemSSRs = JSONArray()
                                        // "HK" service costs are shared among adults only, while
                                        // the rest of the service total is shared among all
                                        // non-infant passengers, both to three decimal places with
                                        // HALF_UP rounding. Example: HK total 300 with 2 adults
                                        // gives 150.000 per adult. A service total of 500 leaves
                                        // 200 outside HK, which over 4 passengers gives 50.000
                                        // each.
                                        val hkPrice = r.filter { (it.key ?: it.code) == "HK" }
                                        val ssrHKFamilyTicketCost = hkPrice.sumOf { it.amount }
                                            .divide(
                                                BigDecimal(adultCount),
                                                3,
                                                RoundingMode.HALF_UP
                                            )

                                        val ssrFullPriceComplement = ssrsPricePerJourney.subtract(
                                            hkPrice.sumOf { it.amount }
                                        )
                                        val ssrComplementPerPax = ssrFullPriceComplement.divide(
                                            BigDecimal(passengerCount),
                                            3,
                                            RoundingMode.HALF_UP
                                        )


                                        // Falls back to an empty booking class when the journey
                                        // has no product or fare.
                                        val bookingClass =
                                            journey.products.firstOrNull()?.fares?.firstOrNull()?.bookingClass ?: ""

                                        // Starts as "FLIGHT" and becomes "FERRY" if any segment is
                                        // not a flight, so one ferry leg marks the whole journey
                                        // as ferry.
                                        var productFlights = "FLIGHT"
                                        journey.segments.forEach { segment ->

                                            val departureDateTime = try {
                                                // Converts the segment time into the other date
                                                // format, and if parsing or formatting throws, the
                                                // raw string is sent instead.
                                                TMADateUtils.sitecoreDateFormatter()
                                                    .format(TMADateUtils.formatLongDate().parse(segment.actualDeparture))
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                segment.actualDeparture
                                            }
                                            val arrivalDateTime = try {
                                                TMADateUtils.sitecoreDateFormatter()
                                                    .format(TMADateUtils.formatLongDate().parse(segment.actualArrival))
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                segment.actualArrival
                                            }

                                            // Adds one entry per segment; these segment entries
                                            // are rebuilt for each passenger type.
                                            itemSSRs.put(JSONObject().apply {
                                                put("origin", segment.origin)
                                                put("destination", segment.destination)
                                                put("departure_date_time", departureDateTime)
                                                put("arrival_date_time", arrivalDateTime)
                                                put("flight_number", segment.flightInfo.flightNumber ?: "")
                                                put("carrier", segment.flightInfo.carrierCode ?: "")
                                                put("fare_class", "Economy")
                                                put("fare_family", bookingClass)
                                            })

                                            if (!segment.isFlight) productFlights = "FERRY"

                                        }

                                        // Built after the segment loop, so type, item id and name
                                        // use the final FLIGHT or FERRY value.
                                        val product = JSONObject().apply {

                                            put("type", productFlights)
                                            put("item_id", "${productFlights}_${k}_${passenger.paxType}")
                                            put(
                                                "name",
                                                "${journey.origin}-${journey.destination} $productFlights"
                                            )
                                            put("currency", currency)
                                            // Price per passenger type is the fare total plus the
                                            // shared service portion, plus the HK portion for
                                            // adults only. Using the numbers above with a fare of
                                            // 1000, ADT gets 1200.000 and CHD gets 1050.000.
                                            var priceItem =
                                                journey.products.firstOrNull()?.displayPrice?.totalPrice ?: BigDecimal.ZERO

                                            priceItem = priceItem.add(ssrComplementPerPax)

                                            if (passenger.paxType == TmaPaxType.ADT.name) {
                                                priceItem = priceItem.add(ssrHKFamilyTicketCost)
                                            }

                                            put("price", priceItem)

                                            put(
                                                "productId",
                                                journey.origin + "-" + journey.destination + "|" + bookingClass
                                            )
                                            put("origin", journey.origin)
                                            put("destination", journey.destination)

                                            // Marked RT when the cart request has a return flight
                                            // and OW otherwise.
                                            put(
                                                "flight_type",
                                                if (cartRequest.hasReturnFlight()) "RT" else "OW"
                                            )

                                            put("pax_type", passenger.paxType)
                                            put("quantity", cartRequest.passengers.count { pax -> pax.paxType == passenger.paxType })
                                            put("flight_segment", itemSSRs)
                                        }

                                        // The item id stored in itemIds is built the same way as
                                        // the product's item_id, for example "FLIGHT_0_ADT".
                                        events.add(newEvent("ADD").apply {
                                            put("product", product)
                                        }).also { _ ->

                                            TrackingSession.itemIds.add("${productFlights}_${k}_${passenger.paxType}")

                                        }
                                    }
                            }

                        }.events
                    )
                    // Runs only after the tracking events have been sent, and only when the
                    // journey times passed the check and nothing was loading.
                    container.mainViewModel.createCart(TMAFlowType.BOOKING)
                }
            }
            /** ChangePasswordFragment **/
            12 -> {
                // Validates the password-change form in a fixed order: current password present,
                // new password present, new password matching TMAPatterns.PASSWORD, then
                // confirmation equal to the new password. Because each check sits in the else of
                // the one before, only the first failure is shown.
                container as ChangePasswordFragment

                (container.findCachedViewById(R.id.text_input_current_password) as TextInputLayout).error = null
                (container.findCachedViewById(R.id.text_input_confirm_password) as TextInputLayout).error = null
                (container.findCachedViewById(R.id.text_input_new_password) as TextInputLayout).isErrorEnabled = false
                (container.findCachedViewById(R.id.text_input_confirm_password) as TextInputLayout).isErrorEnabled = false
                // Errors are reset before this point so that messages from an earlier click do not
                // stay on screen after the user corrects a field.
                var isValid = true
                if ((container.findCachedViewById(R.id.field_current_password) as TextInputEditText).text.isNullOrEmpty()) {
                    (container.findCachedViewById(R.id.text_input_current_password) as TextInputLayout).isErrorEnabled = true
                    (container.findCachedViewById(R.id.text_input_current_password) as TextInputLayout).error =
                        container.getString(R.string.error_field_empty)
                    isValid = false
                } else {
                    if ((container.findCachedViewById(R.id.field_new_password) as TextInputEditText).text.isNullOrEmpty()) {
                        (container.findCachedViewById(R.id.text_input_new_password) as TextInputLayout).isErrorEnabled = true
                        (container.findCachedViewById(R.id.text_input_new_password) as TextInputLayout).error =
                            container.getString(R.string.error_field_empty)
                        isValid = false
                    } else {
                        if (!TMAPatterns.PASSWORD.matcher((container.findCachedViewById(R.id.field_new_password) as TextInputEditText).text.toString())
                                .matches()
                        ) {
                            (container.findCachedViewById(R.id.text_input_new_password) as TextInputLayout).isErrorEnabled = true
                            (container.findCachedViewById(R.id.text_input_new_password) as TextInputLayout).error =
                                container.getString(R.string.error_password_not_meet_requirement)
                            isValid = false
                        } else {
                            // Text is compared as strings, so an empty confirmation counts as a
                            // mismatch for any non-empty new password.
                            if (!(container.findCachedViewById(R.id.field_new_password) as TextInputEditText).text.isNullOrBlank() &&
                                ((container.findCachedViewById(R.id.field_confirm_password) as TextInputEditText).text.toString() !=
                                        (container.findCachedViewById(R.id.field_new_password) as TextInputEditText).text.toString())
                            ) {
                                (container.findCachedViewById(R.id.text_input_confirm_password) as TextInputLayout).isErrorEnabled = true
                                (container.findCachedViewById(R.id.text_input_confirm_password) as TextInputLayout).error =
                                    container.getString(R.string.error_passwords_mismatch)
                                isValid = false
                            }
                        }
                    }
                }
                // The request is sent only when every check passed, with the new password passed
                // first and the current one second.
                if (isValid) {
                    val loginViewModel = container.loginViewModel
                    val newPassword = (container.findCachedViewById(R.id.field_new_password) as TextInputEditText).text.toString()
                    val oldPassword = (container.findCachedViewById(R.id.field_current_password) as TextInputEditText).text.toString()

                    // Runs the password update on the view model's schedulers and keeps the subscription in its disposables
                    val schedulers = loginViewModel.schedulersFacade
                    // loading is set true when the request subscribes and false when it finishes
                    // either way. Success is posted to userEvent, and failure goes to loginResult
                    // as an error carrying the exception's localized message.
                    loginViewModel.compositeDisposable.add(
                        loginViewModel.userRepository.updateUserPassword(newPassword, oldPassword)
                            .subscribeOn(schedulers.io())
                            .observeOn(schedulers.ui())
                            .doOnSubscribe { loginViewModel.loading.value = true }
                            .doFinally { loginViewModel.loading.value = false }
                            .subscribe({ loginViewModel.userEvent.value = it }) { error ->
                                loginViewModel.loginResult.value = Resource.error(error.localizedMessage)
                            }
                    )
                }

            }

            else -> {
                // Every what value from 13 upward, and any negative one, ends up here, so the
                // container must then be a NewsletterDialogFragment.
                container as NewsletterDialogFragment
                // loading is turned on before the null check on mainViewModel, so with a view
                // model present it is set even though the subscription runs later on another
                // thread.
                container.mainViewModel?.loading?.postValue(true)
                container.mainViewModel?.let {
                    val email = (container.requireView().findViewById<View>(R.id.tEmail) as TextInputEditText).text.toString()
                    // The app language is mapped to the subscription's language value. EN and ENHK
                    // become "enUS", ZHCN becomes "zhCN", and any other code is passed through
                    // unchanged.
                    val language = LocaleHelper.getLanguage(container.requireContext()).run {
                        if (this == LangCode.EN.value || this == LangCode.ENHK.value) {
                            "enUS"
                        } else if (this == LangCode.ZHCN.value) {
                            "zhCN"
                        } else {
                            this
                        }
                    }
                    // The subscription runs on the IO dispatcher inside the view model's scope, so
                    // it is cancelled when that view model is cleared and not when the dialog
                    // closes.
                    it.viewModelScope.launch(Dispatchers.IO) {
                        MainNewsLetterSubscription(it, email, "", "", language).subscribe()
                    }
                }
            }
        }
    }
}
