/*
 * CartRequest holds a booking cart: the journeys, passengers, SSR add-ons, seats, fees, an
 * optional bundle and the price breakdown the server sends. Its price helpers take totals from
 * priceBreakdown while the server's ancillaries figure is non-zero and status is not
 * "UPDATED_LOCALLY". Otherwise they rebuild the figures by folding over ssrs, seats and fees.
 * Journey-scoped helpers pick the first or second journey and match items by journey reference or
 * by segment reference. refresh, requestFor and deepCopy replace, trim or copy the cart state that
 * all these helpers read.
 */
package com.pritarel.tma.base.models.cart

import com.pritarel.tma.base.models.booking.BookingComment
import com.pritarel.tma.base.models.booking.FeeObject
import com.pritarel.tma.base.models.bundle.BundleModel
import com.pritarel.tma.base.models.flight.Price
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.seats.SeatsForSegment
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.shared.PaxBag
import com.pritarel.tma.base.models.shared.Product
import com.pritarel.tma.base.models.shared.Segment
import com.pritarel.tma.base.models.ssr.SSR
import com.pritarel.tma.base.models.ssr.SSRReference
import com.pritarel.tma.base.models.utils.displayPrice
import java.math.BigDecimal
import java.util.Currency

/**
 * Every field is a var with a default, so a bare CartRequest() is a valid empty cart. The default
 * journeys list holds one empty Journey, so outBoundJourney and journeys[0] have an element to
 * read.
 */
data class CartRequest(
    var id: String = "",
    var status: String = "",
    var reference: String = "",
    var travelType: String? = null,
    var journeys: List<Journey> = mutableListOf(Journey()),
    var ssrs: List<SSR> = mutableListOf(),
    var passengers: List<Passenger> = mutableListOf(),
    var contactDetails: List<Passenger> = mutableListOf(Passenger()),
    var seats: List<SeatsForSegment> = mutableListOf(),
    var priceBreakdown : Price = Price(),
    var currency: String = "",
    var promoCode: String? = "",
    var fees: ArrayList<FeeObject> = ArrayList(),
    var bookingComments: ArrayList<BookingComment> = arrayListOf(),
    var paxBags: ArrayList<PaxBag> = arrayListOf(),
    var bundle: BundleModel? = null,
) {
    /**
     * This is evaluated once, in the constructor, from the constructor arguments. It is a body
     * property, so it takes no part in the data-class equals or copy parameters. Later changes
     * made through refresh or the field setters do not update it.
     */
    val addonTaxesPrice: String = getAddonTaxesPriceNumeric().displayPrice()

    /**
     * These are the type keys that requestFor accepts.
     */
    companion object {
        val fareRules: String = "fareRules"
        val addSSRS: String = "addSSRS"
        val addPassengers: String = "addPassengers"
    }

    /**
     * With an empty journeys list this returns a new empty Journey instead of throwing.
     */
    fun outBoundJourney(): Journey {
        return journeys.firstOrNull() ?: Journey()
    }

    /**
     * The inbound journey is taken to be the second entry. A one-way cart gets an empty Journey
     * here, which is what hasReturnFlight tests.
     */
    fun inBoundJourney(): Journey {
        return if(journeys.size > 1) journeys[1] else Journey()
    }

    fun hasJourney(): Boolean {
        return journeys.any { !it.isEmpty() }
    }

    /*
     *  PRICE FUNCTIONS
     */
    fun getAddonsTaxesPerJourney(outBound: Boolean): BigDecimal {
        val journey =
            if (outBound) {
                outBoundJourney()
            } else {
                inBoundJourney()
            }
        // Each SSR reference adds taxesAndFees × quantity. For example, taxes 5 with quantity 2
        // adds 10.
        var total = ssrs
            .flatMap { it.references }
            .filter {
                it.journeyReference == journey.reference
                        || it.segmentReference == journey.segments.first().reference
                        || it.segmentReference == journey.segments.last().reference
            }
            .fold(BigDecimal.ZERO) { acc, ssr ->
                acc.add(ssr.price.taxesAndFees.multiply(ssr.quantity.toBigDecimal()))
            }
        // Every seat detail adds its own taxesAndFees with no quantity, so seat taxes of 3 raise
        // the 10 above to 13.
        seats
            .filter {
                it.reference == journey.segments.first().reference
                        || it.reference == journey.segments.last().reference
            }
            .flatMap { it.seatDetails }
            .fold(BigDecimal.ZERO) { acc, seat ->
                acc.add(seat.price.taxesAndFees)
            }
            .apply { total = total.add(this) }
        return total
    }

    /**
     * This works like getAddonsTaxesPerJourney but also adds the full total × quantity of fee
     * references on the journey. The result is therefore more than taxes alone. Both per-journey
     * numerical totals below build on it.
     */
    fun getAddonsTaxesPerJourneyNumerical(outBound: Boolean): BigDecimal {
        val journey =
            if (outBound) {
                outBoundJourney()
            } else {
                inBoundJourney()
            }

        val totalFees: BigDecimal = ssrs
            .flatMap { it.references }
            .filter {
                it.journeyReference == journey.reference
                        || it.segmentReference == journey.segments.first().reference
                        || it.segmentReference == journey.segments.last().reference
            }
            .fold(BigDecimal.ZERO) { acc, ssr ->
                acc.add(ssr.price.taxesAndFees.multiply(ssr.quantity.toBigDecimal()))
            }

        // The fee matching uses firstOrNull and lastOrNull. Even so, the SSR and seat filters
        // around it still throw when the journey has no segments.
        val totalBookingFeesPrice = fees
            .flatMap { it.references }
            .filter {
                it.journeyReference == journey.reference
                        || it.segmentReference == journey.segments.firstOrNull()?.reference
                        || it.segmentReference == journey.segments.lastOrNull()?.reference
            }
            .fold(BigDecimal.ZERO) { acc, fees ->
                acc.add(fees.price.total.multiply(fees.quantity.toBigDecimal()))
            }

        var total = totalFees.add(totalBookingFeesPrice)
        seats
            .filter {
                it.reference == journey.segments.first().reference
                        || it.reference == journey.segments.last().reference
            }
            .flatMap { it.seatDetails }
            .fold(BigDecimal.ZERO) { acc, seat ->
                acc.add(seat.price.taxesAndFees)
            }
            .apply { total = total.add(this) }
        return total
    }

    /**
     * Only the segment reference is matched here. SSR references that name just the journey are
     * not counted for any segment.
     */
    fun getAddonsTaxesPerSegment(outBound: Boolean, segment: Segment): BigDecimal {
        val journey =
            if (outBound) {
                outBoundJourney()
            } else {
                inBoundJourney()
            }
        var total = ssrs
            .flatMap { it.references }
            .filter {
                it.segmentReference == segment.reference
            }
            .fold(BigDecimal.ZERO) { acc, ssr ->
                acc.add(ssr.price.taxesAndFees.multiply(ssr.quantity.toBigDecimal()))
            }
        seats
            .filter {
                it.reference == segment.reference
            }
            .flatMap { it.seatDetails }
            .fold(BigDecimal.ZERO) { acc, seat ->
                acc.add(seat.price.taxesAndFees)
            }
            .apply { total = total.add(this) }
        return total
    }

    /**
     * The group "seats" is a special case that sums every seat's totalPrice. Any other group sums
     * the references of the SSRs in that group. For example, a reference with total 12 and
     * quantity 3 gives 36, or 12 when addQuantity is false. An unknown group returns zero.
     */
    fun getFullPrice(group: String, addQuantity: Boolean = true): BigDecimal {
        return if (group == "seats") {
            seats
                .flatMap { it.seatDetails }
                .fold(BigDecimal.ZERO) { acc, seat -> acc.add(seat.price.totalPrice) }
        } else {
            ssrs
                .filter { it.group == group }
                .fold(BigDecimal.ZERO) { acc, ssr ->
                    ssr.references.fold(BigDecimal.ZERO) { accRef, ref ->
                        accRef.add(
                            if (addQuantity) {
                                ref.price.total.multiply(BigDecimal(ref.quantity))
                            } else {
                                ref.price.total
                            }

                        )
                    }.add(acc)
                }
        }
    }

    val taxesAndServices: String
        get() = priceBreakdown.taxesAndService.displayPrice()

    /**
     * Each of these formatted getters reads priceBreakdown at the moment of the call.
     */
    val totalFare: String
        get() = priceBreakdown.fare.displayPrice()

    /**
     * Each pax breakdown is weighted by its count. For example, 2 × 100 plus 1 × 80 gives 280.
     */
    val totalFarePrice: String
        get() = priceBreakdown.paxBreakDown.fold(BigDecimal.ZERO) { acc, paxBreakDown ->
            acc.add(paxBreakDown.total.multiply(paxBreakDown.count.toBigDecimal()))
        }.displayPrice()

    /**
     * Unlike outBoundJourney, journeys[0] throws on an empty list. A non-empty journey must have
     * at least one product, because products[0] is read. The result is base fare only, each
     * basePrice × count, and it returns the plain "0" rather than a formatted price when the
     * journey is empty.
     */
    val totalFareOutBound: String
        get() = if (journeys[0].isEmpty()) {
            "0"
        } else {
            var priceTotal = BigDecimal.ZERO
            for (paxPrice in journeys[0].products[0].paxPrices) {
                priceTotal = priceTotal.add(paxPrice.basePrice.multiply(BigDecimal(paxPrice.count)))
            }
            priceTotal.displayPrice()
        }

    /**
     * This mirrors totalFareOutBound for the second journey. It returns "0" for one-way carts.
     */
    val totalFareInBound: String
        get() = if (inBoundJourney().isEmpty()) {
            "0"
        } else {
            var priceTotal = BigDecimal.ZERO
            for (paxPrice in inBoundJourney().products[0].paxPrices) {
                priceTotal = priceTotal.add(paxPrice.basePrice.multiply(BigDecimal(paxPrice.count)))
            }
            priceTotal.displayPrice()
        }

    // taxes of each pax type multiplied by the number of passengers of that type
    fun getTaxesAndServicesPerJourneyNumerical(outBound: Boolean): BigDecimal {
        val journey =
            when (outBound) {
                true -> outBoundJourney()
                false -> inBoundJourney()
            }
        val adultsTaxes = journey.products.first().paxPrices
            .find { it.paxType == TmaPaxType.ADT.name }?.taxesAndFees
            ?.multiply(passengers.count { it.paxType == TmaPaxType.ADT.name }.toBigDecimal())
            ?: BigDecimal.ZERO
        val childrenTaxes = journey.products.first().paxPrices
            .find { it.paxType == TmaPaxType.CHD.name }?.taxesAndFees
            ?.multiply(passengers.count { it.paxType == TmaPaxType.CHD.name }.toBigDecimal())
            ?: BigDecimal.ZERO
        val infantsTaxes = journey.products.first().paxPrices
            .find { it.paxType == TmaPaxType.INF.name }?.taxesAndFees
            ?.multiply(passengers.count { it.paxType == TmaPaxType.INF.name }.toBigDecimal())
            ?: BigDecimal.ZERO
        return adultsTaxes.add(childrenTaxes).add(infantsTaxes).add(getAddonsTaxesPerJourneyNumerical(outBound))
            ?: BigDecimal.ZERO
    }

    /**
     * The passenger taxes here are the whole journey's figures, and only the add-on taxes are
     * narrowed to the given segment. The method returns "-" when the sum is zero. compareTo is
     * used so that 0.00 also counts as zero, which BigDecimal.equals would not do.
     */
    fun getTaxesAndServicesPerSegment(outBound: Boolean, segment: Segment): String {
        val journey =
            when (outBound) {
                true -> outBoundJourney()
                false -> inBoundJourney()
            }
        val adultsTaxes = journey.products.first().paxPrices
            .find { it.paxType == TmaPaxType.ADT.name }?.taxesAndFees
            ?.multiply(passengers.count { it.paxType == TmaPaxType.ADT.name }.toBigDecimal())
            ?: BigDecimal.ZERO
        val childrenTaxes = journey.products.first().paxPrices
            .find { it.paxType == TmaPaxType.CHD.name }?.taxesAndFees
            ?.multiply(passengers.count { it.paxType == TmaPaxType.CHD.name }.toBigDecimal())
            ?: BigDecimal.ZERO
        val infantsTaxes = journey.products.first().paxPrices
            .find { it.paxType == TmaPaxType.INF.name }?.taxesAndFees
            ?.multiply(passengers.count { it.paxType == TmaPaxType.INF.name }.toBigDecimal())
            ?: BigDecimal.ZERO
        val total = adultsTaxes.add(childrenTaxes).add(infantsTaxes).add(getAddonsTaxesPerSegment(outBound, segment))

        return if (total.compareTo(BigDecimal.ZERO) == 0) {
            "-"
        } else {
            total.displayPrice()
        }
    }

    /**
     * total price of all full fares
     * */
    fun getTotalBookingPricePerJourneyNumerical(outBound: Boolean): BigDecimal {
        val journey =
            when (outBound) {
                true -> outBoundJourney()
                false -> inBoundJourney()
            }
        val adultsPrice = journey.products.firstOrNull()?.paxPrices
            ?.find { it.paxType == TmaPaxType.ADT.name }?.totalPrice
            ?.multiply(passengers.count { it.paxType == TmaPaxType.ADT.name }.toBigDecimal())
            ?: BigDecimal.ZERO
        val childrenPrice = journey.products.firstOrNull()?.paxPrices
            ?.find { it.paxType == TmaPaxType.CHD.name }?.totalPrice
            ?.multiply(passengers.count { it.paxType == TmaPaxType.CHD.name }.toBigDecimal())
            ?: BigDecimal.ZERO
        val infantsPrice = journey.products.firstOrNull()?.paxPrices
            ?.find { it.paxType == TmaPaxType.INF.name }?.totalPrice
            ?.multiply(passengers.count { it.paxType == TmaPaxType.INF.name }.toBigDecimal())
            ?: BigDecimal.ZERO
        return adultsPrice.add(childrenPrice).add(infantsPrice).add(getAddonsTaxesPerJourneyNumerical(outBound))
            ?: BigDecimal.ZERO
    }

    /**
     * This is the same pax-type sum as the per-journey version, plus the segment's full add-on
     * price. The method returns an empty string when the total compares equal to zero.
     */
    fun getTotalBookingPricePerSegment(outBound: Boolean, segment: Segment): String {
        val journey =
            when (outBound) {
                true -> outBoundJourney()
                false -> inBoundJourney()
            }
        val adultsPrice = journey.products.firstOrNull()?.paxPrices
            ?.find { it.paxType == TmaPaxType.ADT.name }?.totalPrice
            ?.multiply(passengers.count { it.paxType == TmaPaxType.ADT.name }.toBigDecimal())
            ?: BigDecimal.ZERO
        val childrenPrice = journey.products.firstOrNull()?.paxPrices
            ?.find { it.paxType == TmaPaxType.CHD.name }?.totalPrice
            ?.multiply(passengers.count { it.paxType == TmaPaxType.CHD.name }.toBigDecimal())
            ?: BigDecimal.ZERO
        val infantsPrice = journey.products.firstOrNull()?.paxPrices
            ?.find { it.paxType == TmaPaxType.INF.name }?.totalPrice
            ?.multiply(passengers.count { it.paxType == TmaPaxType.INF.name }.toBigDecimal())
            ?: BigDecimal.ZERO
        val total = adultsPrice.add(childrenPrice).add(infantsPrice)
            .add(getTotalAddonsPricePerSegment(outBound, segment))

        return if (total.compareTo(BigDecimal.ZERO) == 0) {
            ""
        } else {
            total.displayPrice()
        }
    }

    /**
     * A seat block counts only when its reference equals the segment.
     */
    fun getTotalAddonsPricePerSegment(outBound: Boolean, segment: Segment): BigDecimal {
        val journey =
            if (outBound) {
                outBoundJourney()
            } else {
                inBoundJourney()
            }
        // && binds tighter than ||. An SSR reference therefore counts when it names this segment,
        // or when it names the journey and this segment is the journey's first one. Journey-level
        // add-ons are thus shown once, on the first segment.
        var total = ssrs
            .flatMap { it.references }
            .filter { (
                            it.segmentReference == segment.reference ||
                                    segment.reference == journey.segments.first().reference
                                    && it.journeyReference == journey.reference
                            )
            }
            .fold(BigDecimal.ZERO) { acc, ssr ->
                acc.add(ssr.price.total.multiply(ssr.quantity.toBigDecimal()))
            }
        seats
            .filter {
                it.reference == segment.reference
            }
            .flatMap { it.seatDetails }
            .fold(BigDecimal.ZERO) { acc, seat ->
                acc.add(seat.price.totalPrice)
            }
            .apply { total = total.add(this) }
        return total
    }

    // fees total per journey
    fun getTotalFeesPriceForJourney(outBound: Boolean): BigDecimal {
        val journey =
            if (outBound) {
                outBoundJourney()
            } else {
                inBoundJourney()
            }
        return fees
            .flatMap { it.references }
            .filter {
                it.journeyReference == journey.reference
                        || it.segmentReference == journey.segments.firstOrNull()?.reference
                        || it.segmentReference == journey.segments.lastOrNull()?.reference
            }
            .fold(BigDecimal.ZERO) { acc, fees ->
                acc.add(fees.price.total.multiply(fees.quantity.toBigDecimal()))
            }
    }

    // addons total per journey
    fun getTotalAddonsPricePerJourney(outBound: Boolean): BigDecimal {
        val journey =
            if (outBound) {
                outBoundJourney()
            } else {
                inBoundJourney()
            }
        var total = ssrs
            .flatMap { it.references }
            .filter {
                it.journeyReference == journey.reference
                        || it.segmentReference == journey.segments.first().reference
                        || it.segmentReference == journey.segments.last().reference
            }
            .fold(BigDecimal.ZERO) { acc, ssr ->
                acc.add(
                    if (status == "UPDATED_LOCALLY") {
                        ssr.price.total.multiply(ssr.quantity.toBigDecimal())
                    } else {
                        ssr.price.total
                    }
                )
            }

        seats
            .filter {
                it.reference == journey.segments.first().reference
                        || it.reference == journey.segments.last().reference
            }
            .flatMap { it.seatDetails }
            .fold(BigDecimal.ZERO) { acc, seat ->
                acc.add(seat.price.totalPrice)
            }
            .apply { total = total.add(this) }
        return total
    }


    /**
     * This returns BigDecimal.toString() rather than a display string, so the booking-total
     * methods can parse it back with BigDecimal(String).
     */
    fun getTotalAddonsPrice(): String {
        // add-ons total from model
        var total: BigDecimal = priceBreakdown.ancillaries.add(priceBreakdown.ancillaryTaxes)

        // The server figure is replaced when it is zero or when the cart changed locally. The
        // rebuild covers all SSRs, the fees whose code contains "CH", and all seats, across every
        // journey.
        if (total.compareTo(BigDecimal.ZERO) == 0 || status == "UPDATED_LOCALLY") {
            total = BigDecimal.ZERO
            ssrs
                .flatMap { it.references }
                .fold(BigDecimal.ZERO) { acc, ssr ->
                    acc.add(
                        ssr.price.total.multiply(
                            ssr.quantity.toBigDecimal()
                        )
                    )
                }
                .apply { total = total.add(this) }

            fees.forEach { fee ->
                if (fee.code.contains("CH")) {
                    fee.references
                        .fold(BigDecimal.ZERO) { acc, fees ->
                            acc.add(fees.price.total.multiply(fees.quantity.toBigDecimal()))
                        }
                        .apply { total = total.add(this) }
                }
            }

            seats
                .flatMap { it.seatDetails }
                .fold(BigDecimal.ZERO) { acc, seat ->
                    acc.add(seat.price.totalPrice)
                }
                .apply { total = total.add(this) }
        }

        return "$total"
    }

    /**
     * This is the tax-only counterpart of getTotalAddonsPrice. Its rebuild takes SSR and seat
     * taxes only and leaves fees out. addonTaxesPrice and totalBookingTax read it.
     */
    fun getAddonTaxesPriceNumeric() : BigDecimal {
        var total: BigDecimal = priceBreakdown.ancillaryTaxes

        if (total.compareTo(BigDecimal.ZERO) == 0 || status == "UPDATED_LOCALLY") {
            total = BigDecimal.ZERO
            ssrs
                .flatMap { it.references }
                .fold(BigDecimal.ZERO) { acc, ssr ->
                    acc.add(
                        ssr.price.taxesAndFees.multiply(
                            ssr.quantity.toBigDecimal()
                        )
                    )
                }
                .apply { total = total.add(this) }

            seats
                .flatMap { it.seatDetails }
                .fold(BigDecimal.ZERO) { acc, seat ->
                    acc.add(seat.price.taxesAndFees)
                }
                .apply { total = total.add(this) }
        }

        return total
    }

    /**
     * The server total is trusted only when ancillaries is non-zero and the cart is not locally
     * updated. Otherwise the total is the pax fares plus getTotalAddonsPrice. Fees other than "CH"
     * fees are not part of that rebuilt figure.
     */
    fun getTotalBookingPrice(): String {
        if (priceBreakdown.ancillaries.compareTo(BigDecimal.ZERO) != 0 && status != "UPDATED_LOCALLY") {
            return priceBreakdown.total.displayPrice()
        }

        val total = priceBreakdown.paxBreakDown.fold(BigDecimal.ZERO) { acc, paxBreakDown ->
            acc.add(paxBreakDown.total.multiply(paxBreakDown.count.toBigDecimal()))
        }

        return total.add(BigDecimal(getTotalAddonsPrice())).displayPrice()
    }

    fun getTotalBookingPriceNumerical(): BigDecimal {
        if (priceBreakdown.ancillaries.compareTo(BigDecimal.ZERO) != 0 && status != "UPDATED_LOCALLY") {
            return priceBreakdown.total
        }

        val total = priceBreakdown.paxBreakDown.fold(BigDecimal.ZERO) { acc, paxBreakDown ->
            acc.add(paxBreakDown.total.multiply(paxBreakDown.count.toBigDecimal()))
        }

        return total.add(BigDecimal(getTotalAddonsPrice()))
    }

    /**
     * The bundle price is added only in the rebuilt branch. When the server total is returned, it
     * is taken as it stands.
     */
    fun getTotalBookingPriceNumericalWithBundle(): BigDecimal {
        if (priceBreakdown.ancillaries.compareTo(BigDecimal.ZERO) != 0 && status != "UPDATED_LOCALLY") {
            return priceBreakdown.total
        }

        val total = priceBreakdown.paxBreakDown.fold(BigDecimal.ZERO) { acc, paxBreakDown ->
            acc.add(paxBreakDown.total.multiply(paxBreakDown.count.toBigDecimal()))
        }

        var ret = total.add(BigDecimal(getTotalAddonsPrice()))
        if (bundle != null) {
            ret = ret.add(bundle!!.getTotalBundlePrice())
        }
        return ret
    }

    /**
     * The rebuilt branch adds every fee that is not a "CH" fee and not listed in feesToExclude to
     * the pax fares and add-ons. For example, fares 300, fees 25 and add-ons 40 give 365.
     */
    fun totalBookingPriceNumericalWithExclusions(feesToExclude: List<String> = arrayListOf()): BigDecimal {
        if (priceBreakdown.ancillaries.compareTo(BigDecimal.ZERO) != 0 && status != "UPDATED_LOCALLY") {
            return priceBreakdown.total
        }

        val total = priceBreakdown.paxBreakDown.fold(BigDecimal.ZERO) { acc, paxBreakDown ->
            acc.add(paxBreakDown.total.multiply(paxBreakDown.count.toBigDecimal()))
        }

        return total.add(calculateFeePriceForJourney(feesToExclude)).add(BigDecimal(getTotalAddonsPrice()))
    }

    /**
     * Both branches subtract balanceDue. For example, total 500 with balanceDue 120 gives 380, and
     * a zero balanceDue leaves the total unchanged.
     */
    fun getOriginalTotalBookingPriceNumerical(): BigDecimal {
        return if (priceBreakdown.ancillaries.compareTo(BigDecimal.ZERO) != 0 && status != "UPDATED_LOCALLY") {
            priceBreakdown.total.subtract(priceBreakdown.balanceDue)
        } else {
            priceBreakdown.paxBreakDown.fold(BigDecimal.ZERO) { acc, paxBreakDown ->
                acc.add(paxBreakDown.total.multiply(paxBreakDown.count.toBigDecimal()))
            }.add(calculateFeePriceForJourney()).add(BigDecimal(getTotalAddonsPrice())).subtract(priceBreakdown.balanceDue)
        }
    }

    /**
     * This is the same as getOriginalTotalBookingPriceNumerical, except that the listed fee codes
     * are dropped from the rebuilt fee part.
     */
    fun originalTotalBookingPriceNumericalWithExclusions(feesToExclude: List<String> = arrayListOf()): BigDecimal {
        return if (priceBreakdown.ancillaries.compareTo(BigDecimal.ZERO) != 0 && status != "UPDATED_LOCALLY") {
            priceBreakdown.total.subtract(priceBreakdown.balanceDue)
        } else {
            priceBreakdown.paxBreakDown.fold(BigDecimal.ZERO) { acc, paxBreakDown ->
                acc.add(paxBreakDown.total.multiply(paxBreakDown.count.toBigDecimal()))
            }.add(calculateFeePriceForJourney(feesToExclude)).add(BigDecimal(getTotalAddonsPrice())).subtract(priceBreakdown.balanceDue)
        }
    }

    /**
     * The product display totals are summed as Double and turned back into a BigDecimal through
     * their string form. getTotalAddonsPricePerJourney is then added to that sum.
     */
    fun getTotalBookingPricePerJourney(outBound: Boolean): String {
        val journey =
            if (outBound) {
                outBoundJourney()
            } else {
                inBoundJourney()
            }

        var outBookingPrice = 0.0
        for (j: Product in journey.products) {
            outBookingPrice += j.displayPrice.totalPrice.toDouble()
        }
        return BigDecimal(outBookingPrice.toString()).add(getTotalAddonsPricePerJourney(outBound)).displayPrice()
    }

    /**
     * The add-on taxes are added only when the server breakdown is not in use, matching the rule
     * in getTotalBookingPrice.
     */
    val totalBookingTax: String
        get() {
            if (priceBreakdown.ancillaries.compareTo(BigDecimal.ZERO) != 0 && status != "UPDATED_LOCALLY") {
                return priceBreakdown.taxesAndService.displayPrice()
            }
            return priceBreakdown.taxesAndService.plus(getAddonTaxesPriceNumeric()).displayPrice()
        }

    /**
     * This is true for any status other than "UPDATED_LOCALLY", including the empty default.
     */
    val isUpdatedFromServer: Boolean
        get() {
            return status != "UPDATED_LOCALLY"
        }

    fun hasReturnFlight(): Boolean {
        if (inBoundJourney().isEmpty()) {
            return false
        }
        return true
    }


    /**
     * Codes are excluded by exact match, and the default empty list excludes none. Fees whose code
     * contains "CH" are left out too: getTotalAddonsPrice already counts them as add-ons.
     */
    fun calculateFeePriceForJourney(feesToExclude: List<String> = arrayListOf()): BigDecimal {
        val feesDetail: ArrayList<SSRReference> = ArrayList()
        var totalPrice: BigDecimal = BigDecimal.ZERO

        fees.filter { !feesToExclude.contains(it.code) && !it.code.contains("CH") }
            .forEach { feesDetail.addAll(it.references) }


        // There is no journey filter here, so fees from every journey are summed. For example, two
        // references at 10 × 2 and 5 × 1 give 25.
        for (detail in feesDetail) {
            totalPrice += detail.price.total.multiply(detail.quantity.toBigDecimal())
        }

        return totalPrice
    }

    /**
     * An empty currency is returned as is. A code that is not ISO 4217 makes Currency.getInstance
     * throw IllegalArgumentException. The symbol follows the default locale.
     */
    fun shortCurrency(): String {
        return if (currency.isNotEmpty()) Currency.getInstance(currency)?.symbol ?: currency else currency
    }

    /**
     * Fields are assigned by reference, so this cart shares its lists with newCart afterwards. An
     * empty passenger list from the server keeps the local passengers. contactDetails, fees,
     * paxBags and promoCode keep their local values, and addonTaxesPrice is not recomputed.
     */
    fun refresh(newCart: CartRequest) {
        this.id = newCart.id
        this.status = newCart.status
        this.reference = newCart.reference
        this.travelType = newCart.travelType
        this.journeys = newCart.journeys
        this.ssrs = newCart.ssrs
        if (newCart.passengers.isNotEmpty()) {
            this.passengers = newCart.passengers
        }
        this.seats = newCart.seats
        this.priceBreakdown = newCart.priceBreakdown
        this.currency = newCart.currency
        this.bookingComments = newCart.bookingComments
        this.bundle = newCart.bundle
    }

    /**
     * This builds a slim request by position. addPassengers sends only passengers, addSSRS only
     * ssrs, and fareRules journeys plus passengers, each with empty status and reference. Any
     * other type returns this same instance, not a copy.
     */
    fun requestFor(type: String): CartRequest {
        return when (type) {
            addPassengers -> CartRequest(id, "", "", travelType, ArrayList(), ArrayList(), passengers)
            addSSRS -> CartRequest(id, "", "", travelType, ArrayList(), ssrs)
            fareRules -> CartRequest(id, "", "", travelType, journeys, ArrayList(), passengers)
            else -> this
        }
    }

    /**
     * journeys, contactDetails, fees and bookingComments get new lists that hold the same element
     * objects, and bundle is the same instance. SSRs, passengers, seats and priceBreakdown are
     * copied through their own copy methods. paxBags and promoCode keep their defaults.
     * addonTaxesPrice is worked out inside CartRequest(), before any of these fields are set.
     */
    fun deepCopy(): CartRequest {
        val catHistory = CartRequest()
        catHistory.id = id
        catHistory.status = status
        catHistory.reference = reference
        catHistory.travelType = travelType
        catHistory.journeys = journeys.toMutableList()
        catHistory.ssrs = ssrs.map { it.copySSR() }.toMutableList()
        catHistory.fees.addAll(fees)
        catHistory.passengers = passengers.map { it.copy() }.toMutableList()
        catHistory.contactDetails = contactDetails.toMutableList()
        catHistory.seats = seats.map { it.deepCopy() }.toMutableList()
        catHistory.priceBreakdown = priceBreakdown.copy()
        catHistory.currency = currency
        catHistory.bookingComments.addAll(bookingComments)
        catHistory.bundle = bundle
        return catHistory
    }

}
