/*
 * Turns a cart and an optional confirmed booking into key-value maps for Tracker.trackState, and
 * reports login results the same way. trackScreen is the main path: it reads the cart through the
 * CartRequest extension functions here, which flatten meals, baggage, dates, durations and
 * per-journey products into strings, then adds a flag for the named screen. Only when a booking is
 * passed does buildProductsString append per-journey add-on sums and counts, whose order matches
 * the event list trackScreen declares. Login reporting reads the shared SeatCache.counter.
 */
package app.tracking

import app.booking.utils.SeatCache
import app.booking.utils.countAdults
import app.booking.utils.countChildren
import app.booking.utils.countInfants
import app.home.AddonType
import com.google.gson.Gson
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.utils.TMADateUtils
import enums.IntEnumHelper
import tracking.Tracker
import java.math.BigDecimal
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Holds no instance state; callers use the companion functions directly.
 */
class AnalyticsTracker {
    companion object {
        val screenNames = arrayListOf(
            "Settings",
            "MyBooking"
        )

        /**
         * Sends one state per call: success carries the member ID and failure carries the error
         * text, and both carry the login method worked out below. The empty-string defaults let
         * callers leave out the field that does not apply.
         */
        fun trackLogin(success: Boolean, memberID: String = "", error: String = "") {
            // A counter of 0 means no login method is set
            val loginMethod = when {
                // The counter is checked for 0 first, so IntEnumHelper.b and .h are never
                // called with it.
                SeatCache.counter == 0 -> ""
                IntEnumHelper.b(SeatCache.counter) == 1 -> "Email"
                else -> IntEnumHelper.h(SeatCache.counter)
            }

            val trackData = HashMap<String, Any?>()
            if (success) {
                trackData["s.memberID"] = memberID
                trackData["s.loginMethod"] = loginMethod

                Tracker.trackState("Login Success", trackData)
            } else {
                trackData["s.error"] = error
                trackData["s.loginMethod"] = loginMethod

                Tracker.trackState("Login Failed", trackData)
            }
        }

        /**
         * Nothing is sent without a cart. Every step runs inside one try, so an exception from any
         * helper drops the whole screen event instead of sending partial data; the date helpers
         * catch their own errors and yield empty strings instead.
         */
        fun trackScreen(screenName: String, cartRequest: CartRequest?, booking: Booking?) {
            if (cartRequest == null) return

            try {
                val mealCodes = cartRequest.getMealCodes()
                val baggageWeights = cartRequest.getBaggageWeights()

                // Build the tracking data
                val data = HashMap<String, Any?>()

                val products = cartRequest.buildProductsString(booking)

                // The events list and confirmation ID are added only with a booking, and their
                // order event4 to event17 matches the fields that buildProductsString appends to
                // each journey in that case.
                if (booking != null) {
                    data["&&events"] = "event4,event5,event6,event7,event8,event9,event10,event11,event16,event17"
                    data["s.confirmationid"] = booking.reference
                }

                data["&&products"] = products
                data["s.purchase"] = "1"
                data["&&currencyCode"] = cartRequest.currency ?: ""
                // Falls back to "0" when there is no price breakdown or no balance due.
                data["s.total"] = cartRequest.priceBreakdown?.balanceDue?.toString() ?: "0"
                data["s.departure_date"] = cartRequest.getDepartureDate()
                data["s.return_date"] = cartRequest.getReturnDate()
                data["s.origin"] = cartRequest.journeys.firstOrNull()?.origin ?: ""
                data["s.destination"] = cartRequest.journeys.lastOrNull()?.destination ?: ""
                data["s.trip_duration"] = cartRequest.getTripDuration()

                // Any cart with two or more journeys counts as a round trip; zero or one journey
                // is one way.
                data["s.trip_type"] = when {
                    cartRequest.journeys.size > 1 -> "round trip"
                    else -> "one way"
                }

                // Whole days between now and the last journey's arrival, as an absolute value. The
                // division by 86,400,000 ms truncates toward zero, so an arrival 3.9 days ahead
                // gives "3" and one 2.5 days past gives -2, reported as "2". No arrival, a null
                // parse or any exception gives an empty string.
                data["s.booking_window"] = try {
                    cartRequest.journeys.lastOrNull()?.arrival?.let { arrival ->
                        val arrivalDate = TMADateUtils.formatLongDateInUTC().parse(arrival)
                        arrivalDate?.let {
                            val diff = arrivalDate.time - Date().time

                            val wholeDays = (diff / (1000 * 60 * 60 * 24))

                            return@let if (wholeDays <= 0) {
                                (wholeDays * -1).toString()
                            } else {
                                wholeDays.toString()
                            }
                        } ?: ""
                    } ?: ""
                } catch (e: Exception) {
                    ""
                }

                data["s.adult"] = cartRequest.countAdults().toString()
                data["s.child"] = cartRequest.countChildren().toString()
                data["s.infant"] = cartRequest.countInfants().toString()

                // Meal and baggage data
                data["s.meal"] = mealCodes
                data["s.baggage_weight"] = baggageWeights

                // Handle specific page events
                when (screenName) {
                    "Passengers" -> data["s.passenger"] = "1"
                    "Payment" -> data["s.payment"] = "1"
                    "SearchFlights" -> data["s.search"] = "1"
                    "SelectFlight" -> data["s.select"] = "1"
                    "Addons" -> data["s.extras"] = "1"
                }
                // The screen flag must be set before this call; screen names outside the five
                // listed get no extra flag.
                Tracker.trackState(screenName, data)
                Gson().toJson(data)

            } catch (e: Exception) {
                e.toString()
            }
        }

        /**
         * Joins the codes of every SSR whose group is MEAL, compared ignoring case, with commas
         * and no spaces; with no meal SSRs the result is an empty string.
         */
        fun CartRequest.getMealCodes(): String {
            val mealCodes = StringBuilder("")
            ssrs.filter { ssr -> ssr.group.equals("MEAL", true) }.forEach { ssr ->
                if (mealCodes.isNotEmpty()) mealCodes.append(",")
                mealCodes.append(ssr.code)
            }
            return mealCodes.toString()
        }

        /**
         * Same comma-joined shape for BAGGAGE SSRs, but each code is cut down to its digits and
         * spaces and gets a kg suffix, so a code BG20 becomes 20kg and two such bags give
         * 20kg,20kg; a code with no digits becomes just kg.
         */
        fun CartRequest.getBaggageWeights(): String {
            val baggageWeights = StringBuilder("")
            ssrs.filter { it.group.equals("BAGGAGE", true) }.forEach { baggageSSR ->
                if (baggageWeights.isNotEmpty()) baggageWeights.append(",")
                // Remove non-numeric characters except spaces
                val weightValue = baggageSSR.code
                    .replace("[^0-9 ]".toRegex(), "")
                // Append with 'kg'
                baggageWeights.append("${weightValue}kg")
            }
            return baggageWeights.toString()
        }

        /**
         * Parses the first journey's departure with the UTC pattern and rewrites it as dd/MM/yyyy;
         * the new formatter uses the device's default time zone, so the printed day follows the
         * local zone. No journey, a null parse or any exception yields an empty string.
         */
        fun CartRequest.getDepartureDate(): String {
            return try {
                val firstJourney = journeys.firstOrNull()
                TMADateUtils.formatLongDateInUTC().parse(
                    firstJourney?.departure ?: ""
                )?.let {
                    val formatter = java.text.SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                    formatter.format(it)
                } ?: ""
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * Mirrors getDepartureDate but reads the last journey's arrival, with the same
         * empty-string fallbacks.
         */
        fun CartRequest.getReturnDate(): String {
            return try {
                val lastJourney = journeys.lastOrNull()
                TMADateUtils.formatLongDateInUTC().parse(
                    lastJourney?.arrival ?: ""
                )?.let {
                    val formatter = java.text.SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                    formatter.format(it)
                } ?: ""
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * Returns the absolute number of whole days between the two dates; toDays truncates toward
         * zero, so 36 hours in either direction gives "1" and anything under a day gives "0".
         */
        fun daysBetween(startDate: Date, endDate: Date): String {
            val diff = endDate.time - startDate.time
            return TimeUnit.MILLISECONDS.toDays(diff).let {
                if (it <= 0) {
                    (it * -1).toString()
                } else {
                    it.toString()
                }
            }
        }

        /**
         * Measures from the first journey's arrival to the last journey's arrival, so a single
         * journey gives "0"; any exception, such as a failed parse, returns an empty string.
         */
        fun CartRequest.getTripDuration(): String {
            return try {
                val firstJourney =
                    TMADateUtils.formatLongDateInUTC().parse(this.journeys.firstOrNull()?.arrival ?: "")
                val lastJourney =
                    TMADateUtils.formatLongDateInUTC().parse(this.journeys.lastOrNull()?.arrival ?: "")
                daysBetween(firstJourney, lastJourney)
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * Counts references, not SSRs: each reference of an SSR whose group equals the AddonType
         * name, ignoring case, is counted when its segment or journey reference, turned into text,
         * occurs anywhere inside segmentRef. An SSR with two matching references adds 2.
         */
        fun CartRequest.countSsrsForSegment(segmentRef: String, category: AddonType): Int {
            val categoryCodes = this.ssrs.filter { it.group.equals(category.name, ignoreCase = true) }
            val filtered = categoryCodes.flatMap { it.references }.filter {
                segmentRef.contains(it.segmentReference.toString()) || segmentRef.contains(it.journeyReference.toString())
            }
            return filtered.size
        }


        /**
         * Returns a Double total for one category over the given segment references. SEAT reads
         * the separate seats list, matching each seat entry's own reference, with null compared as
         * an empty string, and sums the total price of all its seat details.
         */
        fun CartRequest.sumSsrPrices(segmentRefs: ArrayList<String?>, category: String): Double {
            if (category == "SEAT") {
                // Sum the prices of all seats on the given segments
                return this.seats
                    .filter { seatObj ->
                        segmentRefs.contains(seatObj.reference ?: "")
                    }
                    .flatMap { seatObj ->
                        seatObj.seatDetails
                    }
                    .sumOf { seatDetail ->
                        seatDetail.price.totalPrice.toDouble()
                    }
            }

            // Every SSR whose group matches contributes. With no match the result is 0.0.
            return ssrs
                .filter { it.group.equals(category, ignoreCase = true) }
                .flatMap { it.references }
                .filter { ref ->
                    segmentRefs.contains(ref.segmentReference ?: "")
                }
                .sumOf { ref ->
                    ref.price.total.toDouble()
                }
        }

        /**
         * Produces one entry per journey, joined by commas, each shaped
         * class;origin-destination;pax;fare. Origin and destination come from the cart's first and
         * last journeys and fare is the cart's whole fare, so those parts are the same on every
         * entry. The fare class comes from the booking class of the first fare of the journey's
         * first product, and an unknown class gives an empty string.
         */
        fun CartRequest.buildProductsString(booking: Booking?): String {
            val productStrings = StringBuilder()
            for ((index, journey) in journeys.withIndex()) {

                // Extract product information
                val fareClass = when (journey.products.firstOrNull()?.fares?.firstOrNull()?.bookingClass) {
                    "F1" -> "Fun"
                    "F2" -> "Flex"
                    "F3" -> "Fun+"
                    "F4" -> "U-Biz"
                    "F5" -> "FunFlex"
                    else -> ""
                }

                val origin = journeys.firstOrNull()?.origin ?: ""
                val destination = journeys.lastOrNull()?.destination ?: ""
                // Passenger count is the number of seat details on the seat entry whose reference
                // equals this journey's reference; with no such entry it is 0.
                val pax = seats.find { it.reference == journey.reference }?.seatDetails?.size ?: 0
                val fare = priceBreakdown.fare.toString()

                // Start with base product string
                var productString = String.format(
                    Locale.getDefault(),
                    "%s;%s-%s;%d;%s",
                    fareClass, origin, destination, pax, fare
                )

                // If booking-specific data exists, append event information
                if (booking != null) {
                    // Segment references for this journey
                    val segRefs = journey.segments.mapTo(ArrayList<String?>()) { it.reference }

                    var totalProductInsurance = BigDecimal.ZERO
                    // Counts the insurance references for this journey
                    var insuranceCount = 0

                    // Insurance means the SSRs with code XPCI. Each of their references whose
                    // segment reference text occurs in this journey's reference adds its price,
                    // with a missing price counting as zero, and adds one to the count.
                    this.ssrs.filter { ssr -> ssr.code == "XPCI" }
                        .flatMap { it.references }
                        .forEach { ref ->
                            if (journey.reference.contains(ref.segmentReference.toString())) {
                                totalProductInsurance += ref.price?.total ?: BigDecimal.ZERO
                                insuranceCount++
                            }
                        }

                    // Appends ten values in event order: meal, baggage and sports, each as a price
                    // sum over this journey's segments followed by a reference count; then the
                    // seat price sum and the number of seat entries whose reference occurs in the
                    // journey reference; then the insurance total and count.
                    productString += String.format(
                        Locale.getDefault(),
                        ";event4=%s|event5=%s|event6=%s|event7=%s|event8=%s|event9=%s|event10=%s|event11=%s|event16=%s|event17=%s",
                        sumSsrPrices(
                            segRefs,
                            "MEAL"
                        ).toString(),
                        countSsrsForSegment(
                            segmentRef = journey.reference,
                            category = AddonType.MEAL
                        ).let { "$it" },
                        sumSsrPrices(
                            segRefs,
                            "BAGGAGE"
                        ).toString(),
                        countSsrsForSegment(
                            segmentRef = journey.reference,
                            category = AddonType.BAGGAGE
                        ).let { "$it" },
                        sumSsrPrices(
                            segRefs,
                            "SPORTS"
                        ).toString(),
                        countSsrsForSegment(
                            segmentRef = journey.reference,
                            category = AddonType.SPORTS
                        ).let { "$it" },
                        sumSsrPrices(
                            segRefs,
                            "SEAT"
                        ).toString(),
                        seats.count { seat -> journey.reference.contains(seat.reference) }
                            .let { "$it" },
                        totalProductInsurance.toString(),
                        insuranceCount.let { "$it" }
                    )
                }

                // The comma goes before every entry except the first, so a two-journey cart gives
                // entry1,entry2 with no trailing comma.
                if (productStrings.isNotEmpty()) productStrings.append(",")
                productStrings.append(productString)

            }

            return productStrings.toString()
        }
    }
}
