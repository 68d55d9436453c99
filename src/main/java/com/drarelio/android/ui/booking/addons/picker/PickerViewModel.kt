/*
 * Backs an add-on picker that edits the booking's SSRs through a working selection kept apart from
 * the cart. loadSsrs copies one group's cart SSRs and their references into selectedSsrs.
 * updateSsrReference and setSsrQuantity change that selection, updateSelection prunes it, and
 * mergeSsrs writes it back into the cart request. saveCart marks the cart request as updated
 * locally and posts it to observableCart. The query methods compare the selection, the current
 * cart request and the repository's original cart to answer selection, bundling, quantity, price
 * and meal-option questions.
 */
package com.drarelio.android.ui.booking.addons.picker

import androidx.lifecycle.ViewModel
import app.booking.utils.SeatCache
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.shared.PaxPrice
import com.pritarel.tma.base.models.ssr.SSR
import com.pritarel.tma.base.models.ssr.SSRPrice
import com.pritarel.tma.base.models.ssr.SSRReference
import com.pritarel.tma.base.repository.ArbitraryValueRepository
import com.pritarel.tma.base.repository.BookingRepository
import com.pritarel.tma.base.repository.ContentRepository
import com.pritarel.tma.base.repository.CurrenciesRepository
import com.pritarel.tma.base.repository.InsuranceRepository
import com.pritarel.tma.base.repository.LocalizationRepository
import com.pritarel.tma.base.repository.SsrRepository
import com.pritarel.tma.base.repository.StationRepository
import java.math.BigDecimal

/**
 * Holds no cart state of its own: edits go straight into bookingRepository.cartRequest, and the
 * only local state is selectedSsrs.
 */
class PickerViewModel(
    val bookingRepository: BookingRepository,
    internal val ssrRepository: SsrRepository,
    internal val contentRepository: ContentRepository,
    internal val insuranceRepository: InsuranceRepository,
    internal val localizationRepository: LocalizationRepository,
    internal val arbitraryValueRepository: ArbitraryValueRepository,
    internal val currenciesRepository: CurrenciesRepository,
    internal val stationRepository: StationRepository,
) : ViewModel(){
    /**
     * Working copy of one group's SSRs, filled by loadSsrs and written back by mergeSsrs; its SSR
     * and reference objects are separate from the cart's.
     */
    val selectedSsrs = ArrayList<SSR>()
    val observableCart = bookingRepository.observableCart
    fun mergeSsrs(ssrGroup: String?) {
        selectedSsrs.forEach {
            // For baggage, bundled references are dropped from the selection before merging,
            // because the cart keeps its own bundled baggage entries.
            if (ssrGroup == "baggage") {
                it.references.removeIf { it.isIncludedInBundle }
            }
            // The cart SSR is matched on both group and code, so the same code under another group
            // counts as a new cart SSR.
            val cartSsr = getCartSsrs().firstOrNull { cell -> cell.group == ssrGroup && cell.code == it.code }
            if (cartSsr == null) {
                // A copy goes into the cart, so later edits of the selection do not reach it.
                it.references.removeAll{ cell -> cell.dummy  }
                getCartSsrs().add(it.copy().apply {
                    it.references.forEach { cell -> this.references.add(cell.copy(cell.quantity)) }
                })
            } else {
                // Baggage keeps the cart's bundled references and replaces only the rest; every
                // other group has its references fully replaced by the selection's non-dummy ones.
                if (cartSsr.group == "baggage") {
                    cartSsr.references.removeIf { cell -> !cell.isIncludedInBundle  }
                } else {
                    cartSsr.references.clear()
                }
                cartSsr.references.addAll(it.references.filter { r -> !r.dummy })
            }
        }
        // Cart SSRs left with no references after the merge are dropped before the cart is posted.
        getCartSsrs().removeAll {
            it.references.isEmpty()
        }
        saveCart()
    }

    fun getSeatPrice(passenger: Int, segment: String?, seat: String): PaxPrice? {
        // Seats of the original cart are merged through SeatCache.SeatMerger, then the entry whose
        // reference equals the segment is used; a null original cart gives an empty list and so a
        // null price.
        val total = SeatCache.SeatMerger.mergeSeats((bookingRepository.originalCart?.seats ?: ArrayList()).toMutableList()).firstOrNull { it.reference == segment  }
        if (total != null) {
            // The seat designator is compared ignoring case; no matching passenger and seat gives
            // null.
            val s = total.seatDetails.firstOrNull { it.passengerNumber == passenger && it.seatDesignator.equals(seat, ignoreCase = true) }
            return s?.price
        }
        return null
    }

    fun getBookingClassSsrs(journey: Journey): ArrayList<SSR> {

        // Uses the first fare of the first product; first() throws if the journey has no products,
        // and a missing fare, booking class or content entry gives an empty list.
        return contentRepository.getBookingClass(journey.products.first().fares.firstOrNull()?.bookingClass)?.ssrs ?: ArrayList()
    }

    fun getCurrency(): String = fetchCart().priceBreakdown.currency

    /**
     * An empty localized value falls back to the key itself, so missing translations show the key.
     */
    fun getString(key: String) : String {
        val str = localizationRepository.getString(key)
        if (str.isEmpty()) return key
        return str
    }

    // Returns "x <count>" for the passenger's selected references of the group, or an empty string
    fun getQuantityLabel(subGroup: String, passenger: Int, segmentRef: String?, journeyRef: String?, segmentRefs: List<String>?): String {
        val size = selectedSsrs.filter { it.group == subGroup }.flatMap { it.references }.filter {
            // A reference counts if it matches the journey reference, the segment reference or any
            // of the segmentRefs; a null argument skips that test, e.g. two matching references
            // give "x 2".
            it.passengerNumber == passenger && ((journeyRef != null && it.journeyReference == journeyRef) || (segmentRef != null && it.segmentReference == segmentRef) || (segmentRefs != null && it.segmentReference in segmentRefs))
        }.size
        return if (size > 0) "x $size" else ""
    }

    fun isSsrSelected(ssrGroup: String, passenger: Int, journeyRef: String?, segmentRef: String?, ssrCode: String? = null): Boolean {
        return hasSsrMatch(passenger, ssrGroup, journeyRef, segmentRef, ssrCode)
    }

    fun isSsrIncluded(ssrGroup: String, passenger: Int, journeyRef: String?, segmentRef: String?, ssrCode: String? = null): Boolean {
        return isSsrBundled(passenger, ssrGroup, journeyRef, segmentRef, ssrCode)
    }

    fun getSegmentReferencesForGroup(ssrGroup: String, journey: Journey) : ArrayList<String> {
        val list = selectedSsrs.filter { it.group == ssrGroup }.flatMap { it.references }
        // Passenger 0 is passed to isSame, and a segment counts only if the selection holds a
        // bundled reference for it.
        val countA =  journey.segments.filter {  list.any{ r -> r.isIncludedInBundle && r.isSame(0, journey.reference, it.reference) } }.map { it.reference }

        val newSsrs = bookingRepository.originalCart?.ssrs?.filter { it.group == ssrGroup }?.flatMap { it.references }
        val countB =  journey.segments.filter {  newSsrs?.any{ r -> r.isSame(0, journey.reference, it.reference ) } ?: false }.map { it.reference }
        // Returns the larger of the two segment lists; on equal size the original cart's list
        // wins.
        if (countA.size <= countB.size) return ArrayList(countB)
        return ArrayList(countA)
    }

    fun getCart() = bookingRepository.cartRequest

    fun getCartSsrs(): MutableList<SSR> = bookingRepository.cartRequest.ssrs.let { ssrs ->
        // The picker edits the cart's own list, so a read-only list is swapped for a mutable copy.
        ssrs as? ArrayList<SSR> ?: ArrayList(ssrs).also { bookingRepository.cartRequest.ssrs = it }
    }

    /**
     * Counts references in the cart request, by code when ssrCode is given, otherwise by group.
     */
    fun countSsrs(ssrGroup: String, journeyRef: String?, segmentRef: String?, ssrCode: String?) : Int {
        return getCartSsrs().filter {
            if (ssrCode.isNullOrEmpty()) {
                it.group == ssrGroup
            } else {
                it.code == ssrCode
            }
        }.flatMap { it.references }.filter {( (journeyRef != null && journeyRef == it.journeyReference ) || ( segmentRef != null && segmentRef == it.segmentReference ) ) || (journeyRef == null && segmentRef == null && it.journeyReference == null && it.segmentReference == null )}.toList().size
    }

    fun setSsrQuantity(
        ssrGroup: String,
        passenger: Int,
        journeyRef: String? = null,
        segmentRef: String?,
        qty: Int) {
        updateSsrReference(ssrGroup, passenger, journeyRef, segmentRef, qty)

    }

    fun saveCart() {
        // Every edit through this class marks the cart request with this status before posting it.
        bookingRepository.cartRequest.status = "UPDATED_LOCALLY"
        bookingRepository.observableCart.postValue(bookingRepository.cartRequest)
    }

    fun hasSsrMatch(passenger: Int, ssrGroup: String, journeyRef: String?, segmentRef: String?, ssrCode: String?) : Boolean {
        // True if the passenger's reference is in either the working selection or the current cart
        // request, matched by code when given, otherwise by group.
        val innerList = selectedSsrs.filter { if (ssrCode.isNullOrEmpty()) it.group == ssrGroup else it.code == ssrCode }.flatMap { it.references }.any { it.isSame(passenger, journeyRef, segmentRef) }
        val newSsrs = bookingRepository.cartRequest.ssrs.filter { if (ssrCode.isNullOrEmpty()) it.group == ssrGroup else it.code == ssrCode  }.flatMap { it.references }.any { it.isSame(passenger, journeyRef, segmentRef) }
        return innerList || newSsrs
    }

    fun isSsrBundled(passengerNumber: Int, ssrGroup: String, journeyRef: String?, segmentRef: String?, ssrCode: String?) : Boolean {
        // The selection counts only references flagged as included in the bundle.
        var included = selectedSsrs.filter { if (ssrCode.isNullOrEmpty()) it.group == ssrGroup else it.code == ssrCode  }.flatMap { it.references }.any { it.isIncludedInBundle  && it.isSame(passengerNumber, journeyRef, segmentRef) }
        if (!included) {
            // Otherwise the first matching SSR of the original cart is checked, and any reference
            // there for the passenger counts, bundled or not.
            included =
                bookingRepository.originalCart?.ssrs?.firstOrNull { if (ssrCode.isNullOrEmpty()) it.group == ssrGroup else it.code == ssrCode }?.references?.any { it.isSame(passengerNumber, journeyRef, segmentRef) } ?: false
        }
        return included
    }
    fun loadSsrs(ssrGroup: String?) {
        // Replaces the whole selection, so calling this for another group discards unmerged edits.
        selectedSsrs.clear()
        getCartSsrs().filter { it.group == ssrGroup }.forEach {
            val copiedSsr = it.copy()
            // References are copied one by one so that edits to the selection do not touch the
            // cart's references.
            it.references.forEach { copy ->
                copiedSsr.references.add(copy.copy(copy.quantity))
            }
            selectedSsrs.add(copiedSsr)
        }
    }

    fun updateSsrReference(
        ssrGroup: String,
        passengerNumber: Int,
        journeyRef: String?,
        segmentRef: String?,
        qty: Int,
        ssrCode: String? = null
    ) {
        selectedSsrs.forEach {
            // Without a code every SSR of the group is cleared for this passenger and journey or
            // segment; with a code the SSR with that code is cleared.
            if (ssrCode == null && it.group == ssrGroup || it.code == ssrCode) {
                it.references.removeAll { un -> un.isSame(passengerNumber, journeyRef, segmentRef) }
            }
        }

        // If the selection has no SSR to hold the reference, a copy of the first available SSR for
        // the passenger and group is added to the selection.
        var selectedSsr = selectedSsrs.firstOrNull { if (ssrCode == null) it.group == ssrGroup else it.code == ssrCode }
        if (selectedSsr == null) {
            val countSsr = bookingRepository.ssrAvailability.firstSSRForPaxAndGroup(ssrGroup, passengerNumber, ssrCode)
            if (countSsr != null) {
                selectedSsr = countSsr.copy()
                selectedSsrs.add(selectedSsr)
            }
        }


        // The new reference is preferably a copy of the matching availability reference set to
        // qty.
        var countSsrReference = bookingRepository.ssrAvailability.firstSSRForPaxAndGroup(ssrGroup, passengerNumber, ssrCode)?.references?.firstOrNull { it.isSame(passengerNumber, journeyRef, segmentRef) }?.copy(qty)
        if (countSsrReference == null) {
            // Fallback reference takes its price from the first available SSR reference for the
            // passenger on the same journey or segment, else a default SSRPrice.
            countSsrReference = SSRReference(passengerNumber, journeyRef, segmentRef, false, false, bookingRepository.ssrAvailability.ssrs.firstOrNull { if (ssrCode == null) it.group == ssrGroup else it.code == ssrCode  }?.references?.firstOrNull { it.passengerNumber == passengerNumber && (it.journeyReference == journeyRef || it.segmentReference == segmentRef)}?.price ?: SSRPrice(), qty)
        }
        // A positive qty adds the reference; zero or less only removes it, after the earlier loop
        // already cleared this passenger's matching references.
        if (qty > 0) {
            selectedSsr?.references?.add(countSsrReference)
        } else {
            selectedSsr?.references?.remove(countSsrReference)
        }
        // The cart is posted even though only the selection changed; the cart itself is updated
        // only by mergeSsrs.
        saveCart()
    }

    fun getGroupTotal(group: String, code: String?=null, fromOriginal: Boolean =false) : BigDecimal {
        if (fromOriginal) {
            // With fromOriginal set, the sum is taken over the current cart request, filtered by
            // code when given, otherwise by group.
            val stuff = bookingRepository.cartRequest.ssrs.filter { if (code == null) it.group == group else it.code == code }.flatMap { it.references }
            return  stuff.fold(BigDecimal.ZERO) { s, ref -> s + ref.price.total }
        } else {
            val original = bookingRepository.originalCart
            val newStuff = selectedSsrs
            // Without an original cart, every selected reference of the group is priced.
            if (original == null) {
                return newStuff.filter { if (code == null) it.group == group else it.code == code }
                    .flatMap { it.references }
                    .fold(BigDecimal.ZERO) { s, ref -> s + ref.price.total }
            } else {
                val old =
                    bookingRepository.originalCart?.ssrs?.filter { if (code == null) it.group == group else it.code == code }
                        ?.flatMap { it.references }
                // Only selected references not equal to one in the original cart are summed, e.g.
                // selected prices 10 and 15, with the 10 one already in the original cart, give
                // 15.
                return newStuff.filter { if (code == null) it.group == group else it.code == code }
                    .flatMap { it.references }
                    .filter { old?.contains(it) != true }
                    .fold(BigDecimal.ZERO) { s, ref -> s + ref.price.total }
            }
        }
    }

    fun getRoundingFactor(code: String): Double? = currenciesRepository.getRoundingFactor(code)

    /** After a picker changed the selection: SSRs left without any reference leave the selection. */
    fun updateSelection() {
        selectedSsrs.removeAll { it.references.isEmpty() }
    }

    fun getMealsForSegments() : ArrayList<SSR> {
        val refs = ArrayList<String?>()
        bookingRepository.getJourneys().forEach {
            it.segments.forEach {
                refs.add(it.reference)
            }
        }

        // Keeps cart meal SSRs with at least one reference on a segment of the booking's journeys.
        val countB = fetchCart().ssrs.filter { it.group == "meal" && it.references.any { ref -> ref.segmentReference in refs } }
        return ArrayList(countB)
    }


    fun fetchCart(): CartRequest = bookingRepository.cartRequest

    /**
     * Read on each access, so it follows the repository's current passengers.
     */
    val passengers: List<Passenger> get() = bookingRepository.getPassengers()

    fun getMealOptions(flow: TMAFlowType, mealCode: String): List<SSR> {
        val refs = ArrayList<String?>()
        bookingRepository.getJourneys().forEach {
            refs += it.segments.map { s -> s.reference }
        }

        // Code BS01 is always excluded; outside the booking flow, an option must have a reference
        // on one of the booking's segments, compared ignoring case.
        val availableSsrsForSegments = bookingRepository.ssrAvailability.getSSRsByGroup(mealCode).filter { it.code != "BS01" && (if (flow == TMAFlowType.BOOKING) true else it.references.any { r -> refs.any { h -> h.equals(r.segmentReference, true) } }) }.toMutableList()
        // Cart SSRs of the group; the result is not used.
        fetchCart().ssrs.filter { it.group.equals(mealCode, true)  }
        // Outside the booking flow, cart meal SSRs on these segments whose code is not already
        // offered are added to the options.
        if (flow != TMAFlowType.BOOKING) {
            availableSsrsForSegments += fetchCart().ssrs.filter {
                it.group.equals("meal", true) && !availableSsrsForSegments.any { ssr ->
                    ssr.code.equals(
                        it.code,
                        true
                    )
                } && it.references.any { h -> refs.any { r -> r.equals(h.segmentReference, true) } }
            }
        }

        availableSsrsForSegments.forEach {
            // The display order is copied from the SSR configuration with the same code; options
            // without a configuration keep their own order.
            val config = ssrRepository.ssrs.firstOrNull { f -> f.code == it.code }
            if (config != null) {
                it.order = config.order
            }
        }
        if (availableSsrsForSegments.size > 1) {
            availableSsrsForSegments.sortBy { it.order }
        }
        // Summaries of the options; the results are not used.
        availableSsrsForSegments.joinToString { "${it.code}[${it.inventory?.joinToString()}]" }
        availableSsrsForSegments.joinToString("\n") { "${it.code}[${it.references?.joinToString()}]" }
        var currentlySelected = ArrayList<SSR>()
        if (flow != TMAFlowType.BOOKING) {
            // Outside the booking flow, four fixed codes are taken out of the options.
            currentlySelected = ArrayList(availableSsrsForSegments.filter { it.code.equals("HM01", true) || it.code.equals("HM05", true) || it.code.equals("RF04", true) || it.code.equals("VG01", true) })
            availableSsrsForSegments.removeAll(currentlySelected)
        }


        // An option is dropped if none of its references has quantity 1; outside the booking flow,
        // it is also kept if the original cart holds any reference for its code.
        availableSsrsForSegments.removeIf { if (flow == TMAFlowType.BOOKING) it.references.none { ref -> ref.quantity == 1 } else (bookingRepository.originalCart?.ssrs?.firstOrNull { a -> a.code == it.code }?.references?.size ?: -1) <= 0 && it.references.none { ref -> ref.quantity == 1 } }
        availableSsrsForSegments.joinToString { "${it.code}[${it.inventory?.joinToString()}]" }
        availableSsrsForSegments.joinToString("\n") { "${it.code}[${it.references?.joinToString()}]" }

        return availableSsrsForSegments

    }

}
