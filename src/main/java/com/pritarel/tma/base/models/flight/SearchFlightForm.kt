/*
 * Holds a flight search's route, dates, passenger counts, promo code, currency and miles flag, and
 * turns them into a string map of request fields. The isReturn flag decides whether the second
 * route and a return date taken from selectedDates[1] are included. The form can be filled from a
 * CartRequest, with or without dates. copy, equals and hashCode let callers snapshot forms and
 * compare them.
 */
package com.pritarel.tma.base.models.flight

import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.utils.TMADateUtils
import java.util.Date

data class SearchFlightForm(var id: Int = 0,
                            var origin: String = "",
                            var destination: String = "",
                            var selectedDates: MutableList<Date> = ArrayList(),
                            var promoCode: String = "",
                            var ticket: Ticket = Ticket(),
                            var currency: String = "",
                            var miles: Boolean = false,
                            var secondOrigin: String = "",
                            var secondDestination: String = "") {

    /**
     * Declared outside the constructor, so the constructor never sets it and equals and hashCode
     * ignore it. It must be set before buildHashMap runs, and the populate methods set it from the
     * cart.
     */
    var isReturn = false

    /**
     * Needs selectedDates[0], and selectedDates[1] as well when isReturn is set; a shorter list
     * throws IndexOutOfBoundsException. A null clubFares leaves that key out, while one-way
     * searches still send origin2 and destination2 as empty strings.
     */
    fun buildHashMap(clubFares: Boolean?): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["origin"] = origin
        map["destination"] = destination
        map["origin2"] = if(isReturn) secondOrigin else ""
        map["destination2"] = if(isReturn) secondDestination else ""
        map["departureDate"] = TMADateUtils.formatServerDepartureDate().format(this.selectedDates[0])
        if(isReturn) {
            map["returnDate"] = TMADateUtils.formatServerDepartureDate().format(this.selectedDates[1])
        }
        if (promoCode.isNotEmpty()) {
            map["promoCode"] = promoCode
        }

        // Builds matching comma-separated lists in ADT, CHD, INF order, skipping zero counts. For
        // example, 2 adults, 0 children and 1 infant give paxTypes "ADT,INF" and paxCount "2,1".
        // With no passengers, both values are empty strings.
        var types = ""
        var counts = ""
        if (ticket.nbAdults > 0) {
            types = "ADT"
            counts += "${ticket.nbAdults}"
        }
        if (ticket.nbChildren > 0) {
            if (types.isNotEmpty()) {
                types += ","
                counts += ","
            }
            types = "$types" + "CHD"
            counts = "$counts" + "${ticket.nbChildren}"
        }
        if (ticket.nbInfants > 0) {
            if (types.isNotEmpty()) {
                types += ","
                counts += ","
            }
            types = "$types" + "INF"
            counts = "$counts" + "${ticket.nbInfants}"
        }
        map["paxTypes"] = types
        map["paxCount"] = counts
        map["currency"] = currency
        map["miles"] = miles.toString()

        clubFares?.let {
            map["clubFares"] = it.toString()
        }
        return map
    }

    /**
     * Copies at most the first two dates into a new list. The Ticket reference is assigned
     * directly, so both forms hold the same Ticket object and count changes made through one, such
     * as by populateFromCart, appear in the other.
     */
    fun copy(): SearchFlightForm {
        val searchFlightForm = SearchFlightForm()
        searchFlightForm.id = id
        searchFlightForm.origin = origin
        searchFlightForm.destination = destination
        searchFlightForm.secondOrigin = secondOrigin
        searchFlightForm.secondDestination = secondDestination
        val newDateList = mutableListOf<Date>()
        if (selectedDates.size > 0) {
            newDateList.add(selectedDates[0])
        }
        if (selectedDates.size > 1) {
            newDateList.add(selectedDates[1])
        }
        searchFlightForm.selectedDates = newDateList
        searchFlightForm.promoCode = promoCode
        searchFlightForm.ticket = ticket
        searchFlightForm.isReturn = isReturn
        searchFlightForm.currency = currency
        searchFlightForm.miles = miles
        return searchFlightForm
    }

    /**
     * Dates are compared by their millisecond time, and only for lists of one or two entries. Any
     * other size that matches on both sides skips the date check. id and isReturn are not
     * compared.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is SearchFlightForm) {
            return false
        }

        if (selectedDates.size != other.selectedDates.size) {
            return false
        }

        when (selectedDates.size) {
            1 -> {
                if (selectedDates[0].time != other.selectedDates[0].time) {
                    return false
                }
            }
            2 -> {
                if (selectedDates[0].time != other.selectedDates[0].time ||
                        selectedDates[1].time != other.selectedDates[1].time) {
                    return false
                }
            }
        }

        return origin == other.origin &&
                destination == other.destination &&
                secondOrigin == other.secondOrigin &&
                secondDestination == other.secondDestination &&
                promoCode == other.promoCode &&
                ticket == other.ticket &&
                currency == other.currency &&
                miles == other.miles
    }

    /**
     * Folds six fields together with the multiply-by-31 scheme, starting from 0. secondOrigin,
     * secondDestination and miles do not contribute.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + origin.hashCode()
        result = 31 * result + destination.hashCode()
        result = 31 * result + selectedDates.hashCode()
        result = 31 * result + promoCode.hashCode()
        result = 31 * result + ticket.hashCode()
        result = 31 * result + currency.hashCode()
        return result
    }

    /**
     * Treats one adult with no children or infants as the untouched passenger state. id, miles and
     * isReturn are not checked.
     */
    val isEmpty: Boolean
        get() = origin.isBlank() &&
                destination.isBlank() &&
                secondOrigin.isBlank() &&
                secondDestination.isBlank() &&
                selectedDates.size == 0 &&
                promoCode.isBlank() &&
                ticket.nbAdults == 1 &&
                ticket.nbChildren == 0 &&
                ticket.nbInfants == 0 &&
                currency.isBlank()

    /**
     * Takes the route only from the outbound journey and leaves the second route unchanged. An
     * existing promo code is kept when the cart has none. Passengers with any paxType other than
     * ADT, CHD or INF are not counted. Dates are rebuilt so that the list holds one entry, or two
     * when isReturn is set, as buildHashMap expects.
     */
    fun populateFromCart(cartRequest: CartRequest) {
        origin = cartRequest.outBoundJourney().origin
        destination = cartRequest.outBoundJourney().destination
        cartRequest.promoCode?.let {
            promoCode = it
        }
        ticket.nbAdults = cartRequest.passengers.filter { it.paxType == "ADT" }.size
        ticket.nbChildren = cartRequest.passengers.filter { it.paxType == "CHD" }.size
        ticket.nbInfants = cartRequest.passengers.filter { it.paxType == "INF" }.size
        isReturn = cartRequest.hasReturnFlight()
        selectedDates.clear()
        selectedDates.add(TMADateUtils.parseTime(
                cartRequest.outBoundJourney().departure,
                TMADateUtils.SERVER_DATE_FORMAT))
        if (isReturn) {
            selectedDates.add(TMADateUtils.parseTime(
                    cartRequest.inBoundJourney().departure,
                    TMADateUtils.SERVER_DATE_FORMAT))
        }
        currency = cartRequest.currency
    }

    /**
     * Same as populateFromCart but leaves selectedDates untouched. If isReturn becomes true, the
     * list still needs two dates before buildHashMap is called.
     */
    fun populateFromCartWithoutDates(cartRequest: CartRequest) {
        origin = cartRequest.outBoundJourney().origin
        destination = cartRequest.outBoundJourney().destination
        cartRequest.promoCode?.let {
            promoCode = it
        }
        ticket.nbAdults = cartRequest.passengers.filter { it.paxType == "ADT" }.size
        ticket.nbChildren = cartRequest.passengers.filter { it.paxType == "CHD" }.size
        ticket.nbInfants = cartRequest.passengers.filter { it.paxType == "INF" }.size
        isReturn = cartRequest.hasReturnFlight()
        currency = cartRequest.currency
    }
}
