/*
 * Holds one booking and turns it into two other shapes: cart requests built from its contents, and
 * display cards with one card per journey. cart and newCart copy journeys, passengers, SSRs and
 * fees into new lists, while contactDetails, seats and bundle are passed through as the same
 * objects. The card builders match each journey to its segmentInfo and journeyInfo entries by
 * reference. They pick the departure or arrival time zone by the journey's position and format
 * that zone's UTC offset for the card. validBooking checks the journeys and their segments and
 * stops at the first failing check.
 */
package com.pritarel.tma.base.models.booking

import com.pritarel.tma.base.models.bundle.BundleModel
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.flight.Price
import com.pritarel.tma.base.models.flight.SegmentInfo
import com.pritarel.tma.base.models.seats.SeatsForSegment
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.shared.PaxBag
import com.pritarel.tma.base.models.shared.PaxPrice
import com.pritarel.tma.base.models.shared.Product
import com.pritarel.tma.base.models.ssr.SSR
import com.pritarel.tma.base.models.utils.TMADateUtils
import com.pritarel.tma.base.repository.StationRepository
import java.math.BigDecimal
import java.util.Date
import java.util.TimeZone
import kotlin.math.abs

/**
 * Every list default is a new instance for each object. journeys, passengers and contactDetails
 * each start with one default element rather than empty, so a default Booking already holds one
 * Journey and one Passenger.
 */
data class Booking(
        var reference: String = "",
        var recordLocators: ArrayList<RecordLocator> = ArrayList(),
        var userId: String = "",
        var journeys: ArrayList<Journey> = arrayListOf(Journey()),
        var passengers: ArrayList<Passenger> = arrayListOf(Passenger()),
        var ssrs: ArrayList<SSR> = arrayListOf(),
        var seats: ArrayList<SeatsForSegment> = arrayListOf(),
        var price: Price = Price(),
        var segmentInfo: ArrayList<SegmentInfo> = arrayListOf(),
        var etickets: ArrayList<Eticket> = arrayListOf(),
        var status: String = "",
        var type: String = "",
        var journeyInfo: ArrayList<JourneyInfo> = arrayListOf(),
        var paymentHistory: ArrayList<PaymentObject> = ArrayList(),
        var promoCode: String? = "",
        var fees: ArrayList<FeeObject> = ArrayList(),
        var holdDateTime: String? = "",
        var contactDetails: ArrayList<Passenger> = arrayListOf(Passenger()),
        var bookingComments: ArrayList<BookingComment>? = ArrayList(),
        var paxBags: ArrayList<PaxBag>? = arrayListOf(),
        var currentDate: String? = "",
        var channelType: String? = null,
        var bundle: BundleModel? = null,
        var lastUpdated: String? = null
) {
    companion object {
        const val BOOKING_TYPE_NORMAL = "Normal"
        const val BOOKING_TYPE_PREPAID = "Prepaid"
        const val BOOKING_TYPE_TRAVEL_AGENCY = "TravelAgency"
        const val BOOKING_TYPE_UM = "UnaccompaniedMinor"
    }

    val totalPrice: String
        get() = price.total.toString()

    /**
     * Builds a request in which the first journey also carries an extra product holding the
     * booking-wide fare and taxes. Journeys are padded so that a one-way booking appears with two
     * journey slots.
     */
    val cart: CartRequest
        get() {
            val journeys = ArrayList<Journey>()
            this.journeys.forEach { journeys.add(it.copy()) }

            // For example, one journey becomes two, the second being a default Journey(). Zero
            // journeys stay at zero, and three stay at three.
            if (journeys.size == 1) {
                journeys.add(Journey())
            }

            // This is false only when the booking has no journeys at all. In that case no product
            // is added and journeys[0] is never read.
            if (journeys.size > 0) {
                val priceForPassenger = PaxPrice(
                        this.price.currency,
                        this.price.fare,
                        this.price.taxesAndService,
                        BigDecimal.ZERO,
                        BigDecimal.ZERO,
                        "",
                        1
                )
                // Both PaxPrice values hold the currency, fare and taxesAndService from price,
                // with the two BigDecimal fields set to zero and a count of 1. They are built
                // separately, so the product's single price and the element of its list are
                // distinct objects.
                val product = Product(
                    "",
                    priceForPassenger,
                    arrayListOf(
                        PaxPrice(
                            this.price.currency,
                            this.price.fare,
                            this.price.taxesAndService,
                            BigDecimal.ZERO,
                            BigDecimal.ZERO,
                            "",
                            1
                        )
                    )
                )
                // A new list is assigned to the copied journey instead of appending to
                // journeys[0].products. A shallow copy() would share that list with this booking's
                // journey.
                val products = ArrayList<Product>()
                products.addAll(journeys[0].products)
                products.add(product)

                journeys[0].products = products
            }

            val passengers = ArrayList<Passenger>()
            this.passengers.forEach { passengers.add(it.copy()) }

            val ssrs = ArrayList<SSR>()
            this.ssrs.forEach {
                // Only code, group, references and options are carried over, and any other SSR
                // fields take their defaults. The references and options lists are passed as they
                // are, not copied.
                val ssr = SSR(
                        it.code,
                        it.group,
                        references = it.references,
                        options = it.options
                )

                ssrs.add(ssr)
            }

            val fees = ArrayList<FeeObject>()
            this.fees.forEach {
                fees.add(FeeObject(it.code, it.type, it.refType, it.references))
            }

            // contactDetails and seats are handed over as this booking's own lists, while price is
            // copied. A null promoCode or bookingComments becomes an empty string or an empty
            // list.
            return CartRequest(
                "",
                "",
                this.reference,
                null,
                journeys,
                ssrs,
                passengers,
                contactDetails,
                seats,
                price.copy(),
                price.currency,
                this.promoCode ?: "",
                fees,
                this.bookingComments ?: ArrayList(),
                bundle = this.bundle
            )
        }

    /**
     * Unlike cart, this passes status to the request and does not pad the journeys or add a price
     * product. Each element is copied with its type's own helper: deepCopy, copySSR or
     * copyWithReferences.
     */
    val newCart: CartRequest
        get() {
            val journeys = ArrayList<Journey>()
            this.journeys.forEach { journeys.add(it.deepCopy()) }

            val passengers = ArrayList<Passenger>()
            this.passengers.forEach { passengers.add(it.copy()) }

            val ssrs = ArrayList<SSR>()
            this.ssrs.forEach { ssrs.add(it.copySSR()) }

            val fees = ArrayList<FeeObject>()
            this.fees.forEach { fees.add(it.copyWithReferences()) }

            return CartRequest(
                "",
                this.status,
                this.reference,
                null,
                journeys,
                ssrs,
                passengers,
                contactDetails,
                seats,
                price.copy(),
                price.currency,
                this.promoCode ?: "",
                fees,
                this.bookingComments ?: ArrayList(),
                bundle = this.bundle
            )
        }

    /**
     * Checks run in order: the journey list is not empty, then for each journey isEmpty,
     * isValidJourney, and then validSegment for each of its segments. Because forEach is inline,
     * each return inside it exits validBooking directly at the first failure.
     */
    fun validBooking(): Boolean {
        if (journeys.isEmpty()) {
            return false
        }
        journeys.forEach { journey ->
            if (journey.isEmpty()) {
                return false
            }
            if (!journey.isValidJourney()) {
                return false
            }
            journey.segments.forEach {
                if (!it.validSegment()) {
                    return false
                }
            }
        }
        return true
    }

    @Deprecated("Use generateBookingCards instead")
    fun bookingCards(timeZoneDeparture: TimeZone, timeZoneArrival: TimeZone): List<BookingCard> {
        val bookingCards = ArrayList<BookingCard>()

        this.journeys.forEachIndexed { index, journey ->
            val si = this.segmentInfo.filter { journey.segments.map { it.reference }.contains(it.segmentRef) }

            // Segment info with the latest check-in start
            val segInfo = si.maxByOrNull { TMADateUtils.formatLongDateTimeZone().parse(it.checkInStart) }

            // The second flag is true only when segment info was found, check-in is enabled for
            // it, and some passenger is still unchecked. Both branches derive the first flag from
            // whether any passenger in the chosen segment info is checked in.
            val cardButtons =
                    if (segInfo != null && segInfo.checkInEnabled && segInfo.hasUncheckedInPassengers()) {
                        val anyCheckedIn = segInfo.passengers.any { it.checkedIn }
                        // Comparing a null from find with "Enabled" yields false, so a journey
                        // with no matching journeyInfo gets false here.
                        val autoEmail =
                            this.journeyInfo.find { it.reference == journey.reference }?.checkinAllowed == "Enabled"
                        BookingCardButtons(
                                anyCheckedIn,
                                true, autoEmail
                                )
                    } else {
                        val anyCheckedIn = segInfo?.passengers?.any { it.checkedIn } == true
                        val autoEmail =
                            this.journeyInfo.find { it.reference == journey.reference }?.checkinAllowed == "Enabled"
                        BookingCardButtons(
                                anyCheckedIn, false, autoEmail
                                )
                    }

            // The first journey uses the departure zone and every later journey uses the arrival
            // zone.
            val tz = if (index == 0) {
                timeZoneDeparture
            } else {
                timeZoneArrival
            }
            // Daylight saving is judged at the journey's departure date, as in Journey.departed.
            val departureDate = runCatching { TMADateUtils.formatLongDate().parse(journey.departure) }.getOrNull() ?: Date()
            var offset = tz.rawOffset
            if (tz.inDaylightTime(departureDate)) {
                offset += tz.dstSavings
            }
            // For example, 7_200_000 ms is shown as "+02:00" and 19_800_000 ms (5.5 h) as "+05:30".
            val offsetHours = ((offset / 1000) / 60) / 60
            val minutesStr = abs(((offset / 1000) / 60) % 60).toString().padStart(2, '0')

            var hoursStr = abs(offsetHours).toString()
            if (hoursStr.length == 1) {
                hoursStr = "0$hoursStr"
            }

            // Integer division truncates toward zero, so both parts keep the sign. For example,
            // -19_800_000 ms gives -5 hours and -30 minutes, and abs turns these into "05" and
            // "30", so the result is "-05:30". Zero gives "+00:00".
            val offsetStr = if (offset < 0) {
                "-$hoursStr:$minutesStr"
            } else {
                "+$hoursStr:$minutesStr"
            }

            // this.passengers.first() throws if the passenger list is empty. When no segment info
            // matched, calling toString on the null check-in times gives the text "null".
            val card = BookingCard(
                    this.reference,
                    this.passengers.first().name?.last ?: "",
                    BookingCardJourney.fromJourney(journey, offsetStr, index == 0),
                    cardButtons,
                    segInfo?.passengers?.any {it.checkedIn} == true,
                    segInfo?.checkInEnd.toString(),
                    segInfo?.checkInStart.toString(),
                    journey.departed(tz),
                    "",
                    "",
                    BookingName(
                            this.passengers.first().name?.first ?: "",
                            this.passengers.first().name?.last ?: ""
                    ),
                    bookingStatus = this.status,
                    holdDateTime = this.holdDateTime,
                    lastUpdated = this.lastUpdated
            )

            bookingCards.add(card)
        }

        return bookingCards
    }

    /**
     * Builds the same cards as bookingCards, with three changes. The buttons come straight from
     * the journeyInfo flags, the origin station's terminal fills the terminal slot, and
     * channelType is passed to the card.
     */
    fun generateBookingCards(
        timeZoneDeparture: TimeZone,
        timeZoneArrival: TimeZone,
        stationRepository: StationRepository
    ): List<BookingCard> {
        val bookingCards = ArrayList<BookingCard>()

        this.journeys.forEachIndexed { index, journey ->
            val journeyInfo =
                this.journeyInfo.find { it.reference == journey.reference }
            val si = this.segmentInfo.filter { journey.segments.map { it.reference }.contains(it.segmentRef) }

            // Segment info with the latest check-in start
            val segInfo = si.maxByOrNull { TMADateUtils.formatLongDateTimeZone().parse(it.checkInStart) }

            // Each flag is true only when a journeyInfo entry with this journey's reference exists
            // and its field equals "Enabled" exactly.
            val canPrintBoardingPass = journeyInfo?.boardingpass == "Enabled"
            val canCheckIn = journeyInfo?.checkin == "Enabled"
            val canUseBoardingPass =
                journeyInfo?.checkinAllowed == "Enabled"

            val cardButtons = BookingCardButtons(
                    canPrintBoardingPass, canCheckIn, canUseBoardingPass
                    )

            val tz = if (index == 0) {
                timeZoneDeparture
            } else {
                timeZoneArrival
            }
            // This uses the same departure-date rule as bookingCards: when the date cannot be
            // parsed, daylight saving is judged at the current time.
            val departureDate = runCatching { TMADateUtils.formatLongDate().parse(journey.departure) }.getOrNull() ?: Date()
            var offset = tz.rawOffset
            if (tz.inDaylightTime(departureDate)) {
                offset += tz.dstSavings
            }
            val offsetHours = ((offset / 1000) / 60) / 60
            val minutesStr = abs(((offset / 1000) / 60) % 60).toString().padStart(2, '0')

            var hoursStr = abs(offsetHours).toString()
            if (hoursStr.length == 1) {
                hoursStr = "0$hoursStr"
            }

            val offsetStr = if (offset < 0) {
                "-$hoursStr:$minutesStr"
            } else {
                "+$hoursStr:$minutesStr"
            }

            // The station is looked up by journey.origin for each journey, so every card shows its
            // own origin's terminal.
            val terminal = stationRepository.getStation(journey.origin).terminal

            // Apart from the terminal and channelType, these arguments match those built in
            // bookingCards, including the "null" text for missing check-in times.
            val card = BookingCard(
                    this.reference,
                    this.passengers.first().name?.last ?: "",
                    BookingCardJourney.fromJourney(journey, offsetStr, index == 0),
                    cardButtons,
                    segInfo?.passengers?.any {it.checkedIn} == true,
                    segInfo?.checkInEnd.toString(),
                    segInfo?.checkInStart.toString(),
                    journey.departed(tz),
                    terminal,
                    "",
                    BookingName(
                            this.passengers.first().name?.first ?: "",
                            this.passengers.first().name?.last ?: ""
                    ),
                    bookingStatus = this.status,
                    holdDateTime = this.holdDateTime,
                    channelType = this.channelType,
                    lastUpdated = this.lastUpdated
            )

            bookingCards.add(card)
        }

        return bookingCards
    }
}
