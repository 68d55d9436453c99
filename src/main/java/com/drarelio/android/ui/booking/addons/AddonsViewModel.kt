/*
 * Runs the add-ons step of a booking against the shared cart held by bookingRepository. It reads
 * journeys, passengers and SSR availability from that cart, and it changes the cart in place to
 * add or remove carbon offset and insurance fees, then posts the cart to observableCart. Seat maps
 * are fetched per segment, converted to the search currency in the BOOKING flow, and kept in
 * SeatCache.segmentMap. submitSeatSelection uses those cached maps to check each selected seat
 * against its passenger, then sends insurance, seat assign, seat unassign and carbon offset calls
 * in that order and adopts the last successful cart. Results reach the UI through LiveData fields,
 * and mergeBaggageSsrs prepares SSR availability for display.
 */
package com.drarelio.android.ui.booking.addons

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking.ui.EmptyReferencesCheck
import app.booking.ui.Function1Predicate
import app.booking.ui.NoReferencesPredicate
import app.booking.ui.SsrGroupFilter
import app.booking.ui.SsrReferenceFilter
import app.booking.ui.SsrReferenceMatcher
import app.booking.utils.SeatCache
import app.booking.utils.canSelectSeat
import app.booking.utils.getCbosFeePrice
import app.booking.utils.getExchangeRate
import app.booking.utils.hasCbosFeeWithPrice
import app.booking.utils.hasInsuranceFee
import app.http.CartPriceHelper
import app.extensions.firstName
import app.extensions.fullName
import app.extensions.getSegment
import app.extensions.lastName
import com.pritarel.tma.base.repository.UserRepository
import com.drarelio.android.R
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.FeeObject
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.carbon_offset.CarbonOffsetQuote
import com.pritarel.tma.base.models.carbon_offset.CarbonOffsetRequest
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.insurance.AXAInsurance
import com.pritarel.tma.base.models.insurance.AXAOffers
import com.pritarel.tma.base.models.insurance.InsuranceQuote
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.seats.SeatAvailability
import com.pritarel.tma.base.models.seats.SeatDetail
import com.pritarel.tma.base.models.seats.SeatsForSegment
import com.pritarel.tma.base.models.seats.SellSeatRequest
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.shared.Segment
import com.pritarel.tma.base.models.ssr.SSR
import com.pritarel.tma.base.models.ssr.SSRAvailability
import com.pritarel.tma.base.models.ssr.SSRPrice
import com.pritarel.tma.base.models.ssr.SSRReference
import com.pritarel.tma.base.repository.BookingRepository
import com.pritarel.tma.base.repository.ContentRepository
import com.pritarel.tma.base.repository.CurrenciesRepository
import com.pritarel.tma.base.repository.FlightRepository
import com.pritarel.tma.base.repository.LocalizationRepository
import com.pritarel.tma.base.repository.SeatRepository
import com.pritarel.tma.base.repository.SsrGroupRepository
import com.pritarel.tma.base.repository.SsrRepository
import com.pritarel.tma.base.repository.StationRepository
import com.pritarel.tma.base.utils.SingleLiveEvent
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * bookingRepository holds the mutable cart that most methods read and overwrite, so every change
 * made here is visible to anything else holding that repository; the internal fields are also read
 * by the companion object.
 */
class AddonsViewModel(
    internal val bookingRepository: BookingRepository,
    userRepository: UserRepository,
    internal val ssrGroupRepository: SsrGroupRepository,
    ssrRepository: SsrRepository,
    internal val seatRepository: SeatRepository,
    internal val stationRepository: StationRepository,
    internal val contentRepository: ContentRepository,
    internal val localizationRepository: LocalizationRepository,
    internal val flightRepository: FlightRepository,
    internal val currenciesRepository: CurrenciesRepository,
) : ViewModel() {
    /**
     * Written with postValue so it can be set from IO coroutines; it is set true before the carbon
     * quote and seat submission work and cleared on each of their exit paths.
     */
    val isLoading = MutableLiveData<Boolean>()
    val isSubmitting = MutableLiveData<Boolean>()

    /**
     * Besides notifying observers, its current value is read back by updateCarbonOffset and
     * submitSeatSelection as the stored quote, so a quote must be loaded before either can use it.
     */
    val carbonOffsetQuote = SingleLiveEvent<Resource<CarbonOffsetQuote>>()
    val cartUpdates = SingleLiveEvent<Resource<CartRequest>>()
    val addonsResult = SingleLiveEvent<Resource<CartRequest>>()
    /**
     * Carries the outcome of submitSeatSelection, successes included: success(null) when nothing
     * was sent, the last successful cart, or an error resource.
     */
    val seatErrors = SingleLiveEvent<Resource<CartRequest>>()
    val insuranceQuote = SingleLiveEvent<Resource<InsuranceQuote>>()
    val seatAvailability = MutableLiveData<Resource<SeatAvailability>>()
    val axaInsurance = MutableLiveData<Resource<AXAInsurance>>()
    val mmbOption = MutableLiveData<Boolean>()

    /**
     * Read from the flight search form on every access rather than stored, so it follows later
     * changes to the form.
     */
    val searchCurrency: String
        get() = flightRepository.searchFlightForm.currency


    /**
     * A non-null rate is returned only in the BOOKING flow and only when newCurrency differs from
     * the search currency; null tells callers to skip conversion. Example: search EUR and seat
     * prices in EUR gives null, while prices in USD give the repository rate between USD and EUR,
     * looked up with SeatCache.price as the third argument.
     */
    internal fun getCurrencyRate(newCurrency: String, flow: TMAFlowType): BigDecimal? {
        return if (newCurrency != searchCurrency && flow.equals(TMAFlowType.BOOKING)) {
            currenciesRepository.getExchangeRate(
                newCurrency,
                searchCurrency,
                SeatCache.price
            )
        } else {
            null
        }
    }

    fun getJourneys(): List<Journey> {
        return bookingRepository.getJourneys()
    }

    fun getPassengers(): List<Passenger> {
        return bookingRepository.getPassengers()
    }

    fun getCartRequest(): CartRequest {
        return bookingRepository.cartRequest
    }

    fun getSsrAvailability(): SSRAvailability {
        return bookingRepository.ssrAvailability
    }

    /**
     * The cart currency is taken from the price breakdown, not the search form, so it can differ
     * from searchCurrency.
     */
    fun getCartCurrency(): String {
        return getCartRequest().priceBreakdown.currency
    }

    /**
     * Fetches a carbon offset quote for the current cart id and re-expresses it in the cart
     * currency before posting it, so the fee built later in updateCarbonOffset is priced in the
     * cart's currency.
     */
    fun loadCarbonOffsetQuote(flow: TMAFlowType, countryCode: String) {
        isLoading.postValue(true)
        viewModelScope.launch {
            runCatching {
                bookingRepository.getCarbonOffsetQuote(getCartRequest().id, 100, countryCode)
            }.onSuccess { offsetResult ->
                if (offsetResult.isSuccessful) {
                    val quote = offsetResult.body()
                    val newCurrency = getCartCurrency()
                    // A missing quote or quote currency falls back to a placeholder code, so the
                    // rate lookup always gets a non-null argument.
                    val currency = quote?.currency ?: "-"
                    val rate = currenciesRepository.getExchangeRate(
                        currency,
                        newCurrency,
                        null
                    )
                    // The quote is relabelled and rescaled only when a rate is found; otherwise it
                    // is posted in its own currency. Example: total 10 with rate 1.1 becomes 11 in
                    // the cart currency.
                    if (rate != null) {
                        quote?.currency = newCurrency
                        // A null total becomes zero rather than staying null once a rate exists.
                        quote?.totalPrice = quote?.totalPrice?.multiply(rate) ?: BigDecimal.ZERO
                    }
                    carbonOffsetQuote.postValue(Resource.success(quote))
                } else {
                    // A non-success HTTP response posts the response message as the error text.
                    carbonOffsetQuote.postValue(Resource.error(offsetResult.message()))
                }
                // Clearing isLoading here and in onFailure covers both the success and error
                // outcomes of the call.
                isLoading.postValue(false)
            }.onFailure { exception ->
                carbonOffsetQuote.postValue(Resource.error(exception.message ?: "Error"))
                isLoading.postValue(false)
            }
        }
    }

    /**
     * Subtracts the carbon offset fee from total and balanceDue only when
     * hasCbosFeeWithPrice(cart, true) holds, then removes every CBOS fee in all cases. The
     * subtraction must come first because getCbosFeePrice reads the fee that the removal deletes.
     */
    private fun removeCarbonOffsetCharge() {
        if (hasCbosFeeWithPrice(bookingRepository.cartRequest, true)) {
            bookingRepository.cartRequest.priceBreakdown.let {
                bookingRepository.cartRequest.priceBreakdown.total =
                    bookingRepository.cartRequest.priceBreakdown.total.subtract(
                        bookingRepository.cartRequest.getCbosFeePrice()
                    )
                bookingRepository.cartRequest.priceBreakdown.balanceDue =
                    bookingRepository.cartRequest.priceBreakdown.balanceDue.subtract(
                        bookingRepository.cartRequest.getCbosFeePrice()
                    )
            }
        }
        bookingRepository.cartRequest.fees.removeAll {
            it.code == "CBOS"
        }
    }

    /**
     * Selecting with a loaded quote first clears any existing CBOS fee and then adds one new fee,
     * so repeated selection leaves a single CBOS fee; selecting without a quote, or deselecting,
     * only removes it.
     */
    fun updateCarbonOffset(isSelected: Boolean) {
        if (isSelected) {
            if (carbonOffsetQuote.value?.data != null) {
                removeCarbonOffsetCharge()
                FeeObject().apply {
                    code = "CBOS"
                    refType = "None"
                    type = "NonFlightServiceFee"
                    // Missing quote data falls back to a zero price and USD.
                    val basePrice = carbonOffsetQuote.value?.data?.totalPrice ?: BigDecimal.ZERO
                    val currency = carbonOffsetQuote.value?.data?.currency ?: "USD"
                    val price = SSRPrice().apply {
                        this.basePrice = basePrice
                        total = basePrice
                        this.currency = currency
                    }
                    val firstJourney = bookingRepository.cartRequest.journeys.firstOrNull()
                    // With no journeys the reference uses an empty journey identifier.
                    val journeyIdentifier = firstJourney?.reference ?: ""
                    val firstPassenger = bookingRepository.cartRequest.passengers.firstOrNull()
                    // The fee gets one reference, for the first passenger only; with no passengers
                    // the fee is still added, but with no references.
                    firstPassenger?.let { passenger ->
                        val reference = SSRReference(
                            passenger.passengerNumber,
                            journeyIdentifier,
                            null,
                            false,
                            false,
                            price,
                            1,
                            false
                        )
                        references.add(reference)
                    }
                    bookingRepository.cartRequest.fees.add(this)
                }
            } else {
                removeCarbonOffsetCharge()
            }
        } else {
            removeCarbonOffsetCharge()
        }
        // Every branch marks the cart as changed locally and republishes it, so observers refresh
        // even when only a removal happened.
        bookingRepository.cartRequest.status = "UPDATED_LOCALLY"
        bookingRepository.observableCart.postValue(bookingRepository.cartRequest)
    }

    fun getRoundingFactor(code: String): Double? {
        return currenciesRepository.getRoundingFactor(code)
    }

    /**
     * The booking class comes from the first fare of the first product of the chosen journey;
     * journeyIndex must be a valid index into getJourneys(), and an unknown class yields an empty
     * list.
     */
    fun getJourneySsrs(journeyIndex: Int): ArrayList<SSR> {
        val bookingClassStr =
            getJourneys()[journeyIndex].products.firstOrNull()?.fares?.firstOrNull()?.bookingClass
        val bookingClass = contentRepository.getBookingClass(bookingClassStr)
        return bookingClass?.ssrs ?: arrayListOf()
    }

    /**
     * True only when the journey's booking class has a fare whose group is "seats" in any letter
     * case; no booking class gives false.
     */
    fun hasSeatSelection(journey: Journey?): Boolean {
        val bookingClass =
            contentRepository.getBookingClass(journey?.products?.firstOrNull()?.fares?.firstOrNull()?.bookingClass)
        return bookingClass?.fares?.any { it.group.equals("seats", ignoreCase = true) } ?: false
    }

    /**
     * A cache hit is posted at once without conversion, because entries are stored after
     * conversion; a miss loads on the IO dispatcher.
     */
    fun loadSeatAvailability(flow: TMAFlowType, segment: Segment) {
        val cache = SeatCache.segmentMap[segment.reference]
        if (cache != null) {
            seatAvailability.postValue(Resource.success(cache))
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                runCatching {
                    bookingRepository.loadSeatAvailability(segment)
                }.onSuccess { result ->
                    if (result.isSuccessful) {
                        val data = result.body()
                        if (data != null) {
                            // The source currency is taken from the first price of the first seat
                            // group; with no priced detail it falls back to searchCurrency, which
                            // makes getCurrencyRate return null and skips conversion.
                            val fromCurr = data.seatGroups?.firstOrNull()?.seatGroupDetails?.firstOrNull()?.seatPrice?.currency
                                ?: searchCurrency
                            getCurrencyRate(fromCurr, flow)?.let {
                                val toCurr = searchCurrency
                                // Each detail's seat price is converted in place with the same
                                // rate, so the whole map must share the first price's currency for
                                // the result to be right.
                                data.seatGroups.forEach { seatGroup ->
                                    seatGroup.seatGroupDetails.forEach { detail ->
                                        CartPriceHelper.convertPaxPrice(detail.seatPrice, it, toCurr)
                                    }
                                }
                            }
                            // Only non-null bodies are cached; a successful response with no body
                            // still posts success(null) and is fetched again next time.
                            SeatCache.segmentMap[segment.reference] = data
                        }
                        seatAvailability.postValue(Resource.success(data))
                    } else {
                        seatAvailability.postValue(Resource.error(result))
                    }
                }.onFailure {
                    // A thrown exception posts an error with no message.
                    seatAvailability.postValue(Resource.error(""))
                }
            }
        }
    }

    fun getCartSsrs(): List<SSR> {
        return bookingRepository.cartRequest.ssrs
    }

    /**
     * Validates seats against passengers, then sells new local seats, unassigns pending ones,
     * sells insurance and, unless allowEmpty, carbon offset, and finally posts one outcome on
     * seatErrors. Seat checks depend on seat maps already held in SeatCache.segmentMap.
     */
    fun submitSeatSelection(
        context: Context,
        flow: TMAFlowType,
        allowEmpty: Boolean,
    ) {
        isLoading.postValue(true)
        // These pending entries are turned into unassign requests further down.
        val cachedSeats = SeatCache.pendingSeats
        val cartRequest = getCartRequest()
        cartRequest.passengers.joinToString {
            "${it.fullName()}: ${it.dateOfBirth}"
        }
        // Children under 18 check -> abort
        val underage = cartRequest.seats.sumOf { seat ->
            val segmentDTO = cartRequest.getSegment(seat.reference)
            segmentDTO?.let { segment ->
                seat.seatDetails.count { detail ->
                    val passenger =
                        cartRequest.passengers.find { it.passengerNumber == detail.passengerNumber }
                    passenger != null && run {
                        // A null designator is swapped for a placeholder so the lookup has a
                        // non-null value to compare.
                        val seatDesignator = detail.seatDesignator ?: "---"
                        val selectedSeat = SeatCache.segmentMap[segment.reference]?.compartments?.firstOrNull()
                            ?.seats?.find { it.seatDesignator == seatDesignator }
                        selectedSeat != null && !selectedSeat.canSelectSeat(passenger, segment.departure)
                    }
                }
            } ?: 0
        }

        // Any rejected seat stops the whole submission before any network call, leaving the cart
        // unchanged.
        if (underage != 0) {
            seatErrors.postValue(
                Resource.error(
                    -1,
                    context
                        .getString(R.string.general_title_drarelio),
                    context.getString(R.string.error_assign_seat_under_18)
                )
            )
            isLoading.postValue(false)
            return
        }
        // Only seat details flagged isLocal are sold, grouped into one request per cart segment;
        // segments that cannot be resolved in the cart are skipped.
        val sellSeatRequests = ArrayList<SellSeatRequest>()
        val unassignSeatRequests = ArrayList<SellSeatRequest>()
        cartRequest.seats.forEach { seatsForSegment ->
            val local = seatsForSegment.seatDetails.filter { it.isLocal }
            if (local.isNotEmpty()) {
                val segmentDTO = getCartRequest().getSegment(seatsForSegment.reference)
                segmentDTO?.let { segment ->
                    val sellSeatRequest =
                        SellSeatRequest(
                            segmentDTO = segment,
                            seatRequests = listOf<SeatDetail>().toMutableList(),
                        )

                    // The cast holds because the list was created with toMutableList just above.
                    local.forEach {
                        (sellSeatRequest.seatRequests as MutableList).add(it)
                    }
                    sellSeatRequests.add(sellSeatRequest)
                }
            }
        }
        // Every pending entry becomes an unassign request carrying all its seat details, not only
        // local ones.
        cachedSeats.forEach {
            val segmentDTO = getCartRequest().getSegment(it.reference)
            segmentDTO?.let { segment ->
                val sellSeatRequest =
                    SellSeatRequest(
                        segmentDTO = segment,
                        seatRequests = listOf<SeatDetail>().toMutableList(),
                    )

                val pendingRequests = it.seatDetails.toMutableList()
                (sellSeatRequest.seatRequests as MutableList).addAll(pendingRequests)
                unassignSeatRequests.add(sellSeatRequest)
            }
        }
        // With nothing to send and allowEmpty set, success(null) is posted and nothing runs.
        // Without allowEmpty the calls proceed even when both lists are empty, so a carbon offset
        // can still be sold.
        if (sellSeatRequests.size + unassignSeatRequests.size <= 0 && allowEmpty) {
            seatErrors.postValue(Resource.success(null))
            isLoading.postValue(false)
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            launch {
                val requests = ArrayList<Resource<CartRequest>>()
                // Entries are "segmentReference:::passengerNumber" of seats not yet confirmed by the server
                val unsuccessfulAssignmentPassengers = ArrayList<String>()
                try {
                    // Insurance is sold first; a null result, meaning no insurance or a thrown
                    // error, adds nothing to the results.
                    val insuranceResource = sellInsurance()
                    insuranceResource?.let { requests.add(it) }
                    // Each segment and passenger pair is recorded as failed before the call and is
                    // cleared only if the returned cart has a seat detail for that passenger. The
                    // key always uses the request's segment reference. Example: a request for
                    // segment S with passengers 1 and 2 whose response lists only passenger 1
                    // leaves "S:::2".
                    for (sellSeatRequest in sellSeatRequests) {
                        sellSeatRequest.seatRequests.forEach { seatDetail ->
                            unsuccessfulAssignmentPassengers.add(
                                sellSeatRequest.segmentDTO.reference + ":::" +
                                        seatDetail.passengerNumber
                            )
                        }

                        val response = bookingRepository.assignSeats(sellSeatRequest)
                        val result = Resource(response)
                        // An unsuccessful response clears nothing, so all its passengers stay
                        // listed as failed.
                        if (result.isSuccessful) {
                            result.data?.seats?.forEach {  seat ->
                                seat.seatDetails.forEach {
                                    detail ->
                                    unsuccessfulAssignmentPassengers.removeAll {
                                        it ==
                                                sellSeatRequest.segmentDTO.reference + ":::" +
                                                detail.passengerNumber
                                    }
                                }
                            }
                        }
                        requests.add(
                            result
                        )

                    }
                    // Unassign results are appended after the sells, so a successful unassign can
                    // supply the last cart.
                    for (unassignSeatRequest in unassignSeatRequests) {
                        val result = bookingRepository.unAssignSeats(unassignSeatRequest)
                        requests.add(Resource(result))
                    }

                    // Carbon offset is sent only when allowEmpty is false and a non-blank quote id
                    // exists. The rate from USD to the cart currency defaults to one, and the
                    // choose flag reflects whether the cart currently holds a priced CBOS fee.
                    if (!allowEmpty) {
                        val quote = carbonOffsetQuote.value?.data?.quoteId
                        if (!quote.isNullOrBlank()) {
                            val carbonRequest =
                                CarbonOffsetRequest(
                                    quoteId = carbonOffsetQuote.value?.data?.quoteId ?: "",
                                    currency = getCartCurrency(),
                                    exchangeRate = currenciesRepository.getExchangeRate(
                                        "USD",
                                        getCartCurrency(),
                                        null
                                    ) ?: BigDecimal.ONE,
                                    chooose = hasCbosFeeWithPrice(getCartRequest(), false),
                                )
                            val res = bookingRepository.sellCarbonOffset(getCartRequest().id, carbonRequest)
                            requests.add(
                                Resource(res)
                            )
                        }
                    }
                } catch (e: Exception) {
                    // The results collected so far are still evaluated below
                    requests.add(Resource.error(e.message ?: "Error"))
                }
                // The request order is insurance, seat sells, unassigns, then carbon offset, so
                // the last successful non-empty result is the most recent cart from the server.
                val lastPositiveRequest = requests.findLast {
                    it.isSuccessful && it.data != null
                } // get the last cart request
                if (lastPositiveRequest != null) {
                    val newCart = lastPositiveRequest.data
                    newCart?.let {
                        // In the BOOKING flow the new cart is converted to the search currency
                        // before it replaces the repository cart.
                        getCurrencyRate(it.currency, flow)?.let { rate ->
                            CartPriceHelper.convertCartPrices(
                                it,
                                rate,
                                searchCurrency,
                                currenciesRepository
                            )
                        }
                        bookingRepository.cartRequest = it
                    }
                }
                // Without seat failures, the failure is the last unsuccessful request, or null.
                // With seat failures, a seat-specific error naming each affected passenger is
                // built instead, even if every request reported success.
                val failedRequest: Resource<CartRequest>? = if (unsuccessfulAssignmentPassengers.isEmpty()) requests.findLast { !it.isSuccessful }
                else {
                    var errorString = ""
                    unsuccessfulAssignmentPassengers.forEach {
                        val parts = it.split(":::")
                        val segmentRef = parts[0]
                        val passNumber = parts[1].toIntOrNull() ?: -1

                        // Remove the failure case by a) resolving it locally, or b) re-adding the local seats of the segment to the cart
                        var handled = false
                        // handled is true if the cart segment already has a detail for this
                        // passenger or a local one from SeatCache.newSeats was appended; the
                        // return@let leaves it false when neither exists.
                        getCartRequest().seats.find { it.reference == segmentRef }?.let {
                            handled = it.seatDetails.find { detail -> detail.passengerNumber == passNumber } ?: (it.seatDetails as MutableList).add(
                                SeatCache.newSeats.find { it.reference == segmentRef }?.seatDetails?.find { detail -> detail.isLocal && detail.passengerNumber == passNumber } ?: return@let
                            ) != null
                        }
                        // If the passenger could not be resolved, a new segment entry holding all
                        // local details of that segment from newSeats is appended to the cart
                        // seats.
                        if (!handled) {
                            SeatCache.newSeats.find { it.reference == segmentRef }?.let {
                                val toAdd = SeatsForSegment(it.reference, mutableListOf())
                                (toAdd.seatDetails as MutableList).addAll(
                                    it.seatDetails.filter { it.isLocal }
                                )
                                (getCartRequest().seats as MutableList).add(toAdd)
                            }
                        }


                        // Each failed passenger adds a line "FIRST, LAST", upper-cased with the
                        // root locale so the result does not depend on the device language.
                        getCartRequest().passengers.find { it.passengerNumber == passNumber }?.let {
                            errorString += "${it.firstName().orEmpty().uppercase(Locale.ROOT)}, ${it.lastName().orEmpty().uppercase(Locale.ROOT)}\n"
                        }
                    }
                    Resource.error(789, context.getString(R.string.general_title_drarelio), context.getString(R.string.error_assign_seat_fail, errorString))
                }


                // A failure takes precedence over any successful cart when choosing what to post.
                if(failedRequest != null) { // Found a failure in the list. Either no passengers were assigned or at least one failed to assign
                    seatErrors.postValue(failedRequest)
                } else {
                    if (lastPositiveRequest != null) {
                        seatErrors.postValue(lastPositiveRequest)
                    } else if (requests.size == 0) {
                        seatErrors.postValue(Resource.success(null))
                    } else {
                        seatErrors.postValue(Resource.error(""))
                    }
                }
                // The cart is republished whether or not it was replaced, and its seats are then
                // handed to SeatCache.SeatMerger.replaceSeats before loading ends.
                bookingRepository.observableCart.postValue(getCartRequest())
                SeatCache.SeatMerger.replaceSeats(getCartRequest().seats as MutableList, false)
                isLoading.postValue(false)
            }
        }
    }

    /**
     * Sells the first offer of the first offer category when SeatCache.insurance is set, using an
     * empty id if there is no offer and passing SeatCache.loading. Returns null when there is no
     * insurance or the call throws, so seat selling continues either way.
     */
    private suspend fun sellInsurance(): Resource<CartRequest>? {
        try {
            SeatCache.insurance?.let {
                val offer = it.offerCategories?.firstOrNull()?.offers?.firstOrNull()
                val quoteId = offer?.id ?: ""
                val resource = bookingRepository.sellAXAInsurance(quoteId, SeatCache.loading)
                return Resource(resource)
            }
        } catch (e: Exception) {
            return null
        }
        return null
    }

    /**
     * Delegates to hasInsuranceFee with false as its argument.
     */
    fun isCartEligible(): Boolean {
        return bookingRepository.cartRequest.hasInsuranceFee(false)
    }

    /**
     * Non-null offers add an INS fee with one reference per adult passenger, each priced at
     * unitPrice divided by the number of adults. Null offers remove the first INS fee, compared
     * without regard to case, and mark the cart only if one was found. The cart is republished in
     * both cases.
     */
    fun updateInsuranceFee(offers: AXAOffers?) {
        if (offers != null) {
            FeeObject().apply {
                code = "INS"
                refType = "None"
                type = "ServiceFee"
                // The two-argument divide keeps unitPrice's scale with half-even rounding.
                // Example: 100.00 over 3 adults gives 33.33 each, and 90.00 over 2 gives 45.00.
                // With no adults the divisor is zero and divide throws ArithmeticException.
                val basePrice = offers.unitPrice.divide(
                    BigDecimal(bookingRepository.cartRequest.passengers.filter {
                        it.paxType == TmaPaxType.ADT.name
                    }.size),
                    RoundingMode.HALF_EVEN
                )
                val price = SSRPrice().apply {
                    this.basePrice = basePrice
                    total = basePrice
                    this.currency = offers.currency
                }
                val firstJourney = bookingRepository.cartRequest.journeys.firstOrNull()
                val reference = firstJourney?.reference ?: ""
                val passengerNumbers = mutableListOf<Int>()
                bookingRepository.cartRequest.passengers
                    .map { passenger ->
                        passenger.travellingWith?.let {
                            passengerNumbers.add(it.toInt())
                        }
                    }
                // Only passengers whose paxType equals the ADT name get a reference, matching the
                // divisor above, so the references add back up to roughly unitPrice.
                bookingRepository.cartRequest.passengers.filter { it.paxType.equals(TmaPaxType.ADT.name) }.forEach {
                    val ssrReference = SSRReference(
                        it.passengerNumber,
                        reference,
                        null,
                        false,
                        false,
                        price,
                        1,
                        false
                    )
                    references.add(ssrReference)
                }
                bookingRepository.cartRequest.fees.add(this)
                bookingRepository.cartRequest.status = "UPDATED_LOCALLY"
            }

        } else {
            bookingRepository.cartRequest.fees.find {
                it.code.equals("INS", ignoreCase = true)
            }?.let {
                bookingRepository.cartRequest.fees.remove(it)
                bookingRepository.cartRequest.status = "UPDATED_LOCALLY"
            }
        }
        bookingRepository.observableCart.postValue(bookingRepository.cartRequest)
    }

    /**
     * Works on a passed AddonsViewModel rather than on an instance, so it can be called statically
     * from Java.
     */
    companion object {
        @JvmStatic
        fun mergeBaggageSsrs(addonModel: AddonsViewModel, ssrData: SSRAvailability, flow: TMAFlowType) {
            ssrData.ssrs.forEach {
                // References accepted by SsrReferenceFilter are removed from every SSR before cart
                // matching.
                it.references.removeIf(Function1Predicate(SsrReferenceFilter))
            }
            // For each SSR in the original cart, availability SSRs with the same code lose every
            // reference matched by SsrReferenceMatcher; with no original cart this step is
            // skipped.
            addonModel.bookingRepository.originalCart?.ssrs?.forEach { cartSsr ->
                ssrData.ssrs.filter { it.code == cartSsr.code}.forEach { filteredSsr ->
                    cartSsr.references.forEach { cartSsrRef ->
                        filteredSsr.references.removeAll(SsrReferenceMatcher(cartSsrRef))
                    }
                }
            }
            ssrData.ssrs.filter {
                it.group.equals("baggage", true)
            }.forEach { cartSsr ->
                val referencesToRemove: MutableList<SSRReference> = mutableListOf()
                // Within each baggage SSR, references are grouped by passenger and then by
                // segment. Each group of more than one is folded into its first entry, whose
                // quantity, total and basePrice are multiplied by the group size. Example: three
                // references of total 20 and quantity 1 become one with quantity 3 and total 60.
                cartSsr.references.groupBy { it.passengerNumber }.forEach { (_, passengerRefs) ->
                    passengerRefs.groupBy { it.segmentReference }.forEach { (_, segmentRefs) ->
                        if (segmentRefs.count() > 1) {
                            segmentRefs[0].quantity *= segmentRefs.count()
                            segmentRefs[0].price.total *= segmentRefs.count().toBigDecimal()
                            segmentRefs[0].price.basePrice *= segmentRefs.count().toBigDecimal()
                            referencesToRemove.addAll(segmentRefs.drop(1))
                        }
                    }
                }
                // The extra references are removed only after the grouping loop, so the lists
                // being iterated are not modified mid-loop.
                cartSsr.references.removeAll(referencesToRemove)
            }
            (ssrData.ssrs as MutableList).removeAll(SsrGroupFilter)

            // In the BOOKING flow every remaining reference is marked not present in the cart,
            // whatever its earlier value.
            if (flow.equals(TMAFlowType.BOOKING)) {
                ssrData.ssrs.flatMap { ssr -> ssr.references.map {ref -> ref}}.forEach {
                        ref -> ref.isPresentInCart = false
                }
            }
            (ssrData.ssrs as MutableList).removeIf(NoReferencesPredicate(EmptyReferencesCheck))
        }

    }

}
