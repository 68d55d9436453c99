/*
 * Acts as the main access point for booking data. It wraps calls to the booking web service, holds
 * the current cart and selection state in mutable fields, and caches bookings, booking cards,
 * profiles and travel-document validations through the DAOs. Most cart operations read
 * cartRequest.id, so a cart must exist and its id must be set before they are called. Cached
 * lookups are built as anonymous network-bound resources: their shouldFetch, createCall,
 * loadFromDb and saveCallResult hooks choose between stored rows and a fresh call. getPassengers
 * and refreshPax build the visible passenger list from the cart, the selected traveller profiles
 * and the infant special service request. clean, resetCart and resetCartButKeepId put this state
 * back to a fresh cart.
 */
package com.pritarel.tma.base.repository

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.pritarel.tma.base.data.local.database.dao.BoardingPassDao
import com.pritarel.tma.base.data.local.database.dao.BookingCardDao
import com.pritarel.tma.base.data.local.database.dao.BookingDao
import com.pritarel.tma.base.data.local.database.dao.ProfileDao
import com.pritarel.tma.base.data.local.database.dao.TimaticValidationDao
import com.pritarel.tma.base.data.local.preferences.PreferencesHelper
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.SitecoreService
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.affinity.AffinityRequest
import com.pritarel.tma.base.models.agentCheck.AgentCheckRequest
import com.pritarel.tma.base.models.barclays.BarclayCMARequest
import com.pritarel.tma.base.models.barclays.BarclayDecisionRequest
import com.pritarel.tma.base.models.boardingpass.BoardingPass
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.models.booking.BookingCardJourney
import com.pritarel.tma.base.models.booking.BookingCardReference
import com.pritarel.tma.base.models.booking.BookingCardRequest
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.models.booking.FeeObject
import com.pritarel.tma.base.models.carbon_offset.CarbonOffsetRequest
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.cartSession.CartSessionRequest
import com.pritarel.tma.base.models.cartSession.CartSessionResponse
import com.pritarel.tma.base.models.flight.FareRuleGroup
import com.pritarel.tma.base.models.flight.Price
import com.pritarel.tma.base.models.insurance.QuoteResponse
import com.pritarel.tma.base.models.insurance.SellAXAInsuranceRequest
import com.pritarel.tma.base.models.membership.AccrualPointsModel
import com.pritarel.tma.base.models.membership.SelectMembershipBody
import com.pritarel.tma.base.models.mmb.AddCommentRequest
import com.pritarel.tma.base.models.mmb.CancelRequest
import com.pritarel.tma.base.models.mmb.CheckInRequestVerifiedTravelDocs
import com.pritarel.tma.base.models.mmb.CheckinRequest
import com.pritarel.tma.base.models.mmb.CheckinRequestBooleanDocs
import com.pritarel.tma.base.models.mmb.CheckinRequestNoVerifiedDoc
import com.pritarel.tma.base.models.mmb.Comment
import com.pritarel.tma.base.models.mmb.ExcessBagRequest
import com.pritarel.tma.base.models.mmb.HealthDeclarationRequest
import com.pritarel.tma.base.models.mmb.RefundRequest
import com.pritarel.tma.base.models.mmb.TimaticValidationRequest
import com.pritarel.tma.base.models.mmb.TmaMMBFlow
import com.pritarel.tma.base.models.mmb.TmaMMBLoginBody
import com.pritarel.tma.base.models.mmb.UpdateTravelerDocsRequest
import com.pritarel.tma.base.models.newsletter.NewsletterRequest
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.passengers.UpdatePassengersRequest
import com.pritarel.tma.base.models.payment.FeeRequest
import com.pritarel.tma.base.models.payment.Fees
import com.pritarel.tma.base.models.payment.PaymentRequest
import com.pritarel.tma.base.models.payment.TDSPaymentRequest
import com.pritarel.tma.base.models.seats.SeatAvailability
import com.pritarel.tma.base.models.seats.SellSeatRequest
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.shared.Segment
import com.pritarel.tma.base.models.sitecore.SitecoreEventResponse
import com.pritarel.tma.base.models.ssr.FeeAvailability
import com.pritarel.tma.base.models.ssr.FeePriceRequest
import com.pritarel.tma.base.models.ssr.SSRAvailability
import com.pritarel.tma.base.models.timatic.TimaticValidation
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.models.utils.TMADateUtils
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.repository.resources.NetworkBoundSingleResource
import com.pritarel.tma.base.utils.datepicker.TmaDateTimeHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Response
import java.math.BigDecimal
import java.util.TimeZone

/**
 * timaticValidationDao and sitecoreService may be null. When they are, the two validation lookups
 * return null and sendEventToSitecore returns null without making any call.
 */
class BookingRepository(
    val TMAService: TMAService,
    val sharedPreferencesHelper: PreferencesHelper,
    val bookingDao: BookingDao,
    val bookingCardDao: BookingCardDao,
    val profileDao: ProfileDao,
    val boardingPassDao: BoardingPassDao,
    val timaticValidationDao: TimaticValidationDao?,
    val remoteConfig: RemoteConfig,
    private val sitecoreService: SitecoreService? = null
) {
    /**
     * Index into cartRequest.journeys that getJourneys uses. Both null and -1 mean every journey.
     */
    var specificJourney: Int? = null
    var originalCart: CartRequest? = null
    var syncedCart: CartRequest? = null
    /**
     * clean replaces this LiveData object rather than posting to it, so observers of the old
     * instance stop getting updates after clean.
     */
    var bookingsResults: MutableLiveData<Resource<ArrayList<Booking>>> = MutableLiveData()
    var bookingCardsResult: MutableLiveData<Resource<ArrayList<BookingCard>>> = MutableLiveData()
    /**
     * Current working cart. Its id is the path key for most service calls below, and refreshPax
     * edits its passenger list in place.
     */
    var cartRequest: CartRequest = CartRequest()
    /**
     * resetCart and resetCartButKeepId post a fresh empty CartRequest here. They do not post
     * cartRequest itself.
     */
    var observableCart: MutableLiveData<CartRequest> = MutableLiveData()
    var ssrAvailability: SSRAvailability = SSRAvailability()
    var feeAvailability: FeeAvailability = FeeAvailability()
    var seatAvailabilityResponse: SeatAvailability = SeatAvailability()
    /**
     * Starts at SEARCH_FLIGHT. clean sets it back with setValue, which LiveData allows only on the
     * main thread.
     */
    var bookingState: MutableLiveData<BookingState> =
        MutableLiveData(BookingState.SEARCH_FLIGHT)
    /**
     * Profiles are matched to cart passengers in list order by refreshPax. Each profile fills at
     * most one passenger.
     */
    var travellersSelected: ArrayList<Profile> = ArrayList()
    /**
     * Holds passenger numbers. When it is empty, getPassengers returns every cart passenger.
     */
    var specificPaxSelection: ArrayList<Int> = ArrayList()
    var updatedTotalPrice = BigDecimal.ZERO
    var serviceCharges: List<Fees> = emptyList()
    var internationalInsuranceQuote: MutableLiveData<QuoteResponse> = MutableLiveData()
    /** End of Observable Variables */

    suspend fun addComment(pnr: String, lastName: String, comments: List<String>) =
        TMAService.addComment(
            AddCommentRequest(
                recordLocator = pnr,
                lastName = lastName,
                comments = comments.map { Comment(it) }.toList()
            ),
            remoteConfig.defaultHeaderMap()
        )

    /**
     * The extra headers go into defaultHeaderMap. shouldCommit and partial are passed to the
     * service unchanged.
     */
    suspend fun addPaymentNoTDS(
        req: PaymentRequest,
        headers: HashMap<String, String> = HashMap(),
        shouldCommit: Boolean = true,
        partial: Boolean = false
    ) = TMAService.addPaymentNoTDS(req, shouldCommit, partial, remoteConfig.defaultHeaderMap(headers))

    suspend fun addPaymentTDS(
        req: PaymentRequest,
        headers: HashMap<String, String> = HashMap()
    ) = TMAService.addPaymentTDS(req, remoteConfig.defaultHeaderMap(headers))

    suspend fun addTDSPayment(
        req: TDSPaymentRequest,
        headers: HashMap<String, String> = HashMap(),
        shouldCommit: Boolean = true
    ) = TMAService.addTDSPayment(req, shouldCommit, remoteConfig.defaultHeaderMap(headers))

    /**
     * This and the other calls keyed on cartRequest.id act on the cart currently held in
     * cartRequest.
     */
    suspend fun assignSeats(sellSeatRequest: SellSeatRequest) =
        TMAService.assignSeats(cartRequest.id, sellSeatRequest, remoteConfig.defaultHeaderMap())

    suspend fun cancelJourney(cancelRequest: CancelRequest) =
        TMAService.cancelJourney(cartRequest.id, cancelRequest, remoteConfig.defaultHeaderMap())

    suspend fun cancelSSRs(request: SSRAvailability) =
        TMAService.cancelSSRS(cartRequest.id, request, remoteConfig.defaultHeaderMap())

    /**
     * Sends the whole current cartRequest as the body. The overload near the end sends a
     * caller-supplied cart under the same id.
     */
    suspend fun changeCart() =
        TMAService.changeCart(cartRequest.id, cartRequest, remoteConfig.defaultHeaderMap())

    suspend fun checkAgent(agentCheckRequest: AgentCheckRequest) =
        TMAService.checkAgent(agentCheckRequest, remoteConfig.defaultHeaderMap())

    suspend fun checkin(checkInRequest: CheckinRequest) =
        TMAService.checkin(checkInRequest, remoteConfig.defaultHeaderMap())

    suspend fun checkinBooleanDocs(checkInRequest: CheckinRequestBooleanDocs) =
        TMAService.checkinBooleanDocs(checkInRequest, remoteConfig.defaultHeaderMap())

    suspend fun checkinNoVerifiedDocs(checkInRequest: CheckinRequestNoVerifiedDoc) =
        TMAService.checkinNoVerifiedDocs(checkInRequest, remoteConfig.defaultHeaderMap())

    suspend fun checkinVerifiedTravelDocs(checkInRequest: CheckInRequestVerifiedTravelDocs) =
        TMAService.checkinVerifiedTravelDocs(checkInRequest, remoteConfig.defaultHeaderMap())

    /**
     * Unlike resetCart, this also clears the SSR and fee availability and the booking results. It
     * leaves seat availability, specificJourney and specificPaxSelection as they are.
     */
    fun clean() {
        this.travellersSelected.clear()
        // The old LiveData instances are dropped, not cleared, so observers must attach to the new
        // objects.
        this.bookingsResults = MutableLiveData()
        this.cartRequest = CartRequest()
        this.observableCart = MutableLiveData()
        this.ssrAvailability = SSRAvailability()
        this.feeAvailability = FeeAvailability()
        this.bookingState.value =
            BookingState.SEARCH_FLIGHT
    }

    suspend fun cleanCart() =
        TMAService.cleanCart(cartRequest.id, remoteConfig.defaultHeaderMap())

    suspend fun clearCart() =
        TMAService.clearCart(cartRequest.id, remoteConfig.defaultHeaderMap())

    suspend fun commitHealthDeclaration(lastName: String, reference: String) =
        TMAService.commitHealthDeclaration(
            HealthDeclarationRequest(lastName, reference),
            remoteConfig.defaultHeaderMap()
        )

    suspend fun commitMMB() =
        TMAService.commitMMB(cartRequest.id, remoteConfig.defaultHeaderMap())

    /**
     * The refund type travels in a one-entry map under the key REFUND::TYPE, along with the
     * current cart id.
     */
    suspend fun confirmCancelRefund(refundType: String) =
        TMAService.confirmCancel(
            RefundRequest(
                cartRequest.id,
                mapOf("REFUND::TYPE" to refundType)
            ), remoteConfig.defaultHeaderMap()
        )

    /**
     * Sends the current cartRequest. The two variants below also send a caller-supplied cart id.
     */
    suspend fun createCart() =
        TMAService.createCart(
            cartRequest,
            remoteConfig.defaultHeaderMap()
        )

    suspend fun createCartLoggedIn(cartId: String) =
        TMAService.createCart(
            cartId,
            cartRequest,
            remoteConfig.defaultHeaderMap()
        )

    suspend fun createCartWithId(cartId: String) =
        TMAService.createCartWithId(
            cartId,
            cartRequest,
            remoteConfig.defaultHeaderMap()
        )

    /**
     * cartId defaults to null, and that null goes to the service as is. The record locator, last
     * name and flow form the login body.
     */
    suspend fun createMMBCart(
        recordLocator: String,
        lastName: String,
        flow: TmaMMBFlow,
        cartId: String? = null
    ) =
        TMAService.startMMBSession(
            cartId,
            TmaMMBLoginBody(
                recordLocator = recordLocator,
                lastName = lastName,
                flow = flow
            ),
            remoteConfig.defaultHeaderMap()
        )

    fun deleteBooking(reference: String) {
        bookingDao.deleteByReference(reference)
    }

    suspend fun deleteCart() =
        TMAService.deleteCart(cartRequest.id, remoteConfig.defaultHeaderMap())

    suspend fun deleteFee(feeObjects: ArrayList<FeeObject>) =
        TMAService.deleteFee(
            cartRequest.id,
            FeeAvailability(feeObjects),
            remoteConfig.defaultHeaderMap()
        )

    suspend fun getAXAInsuranceQuote(languageCode: String) =
        TMAService.getAXAInsuranceQuote(cartRequest.id, languageCode, remoteConfig.defaultHeaderMap())

    /**
     * The parameter shadows the cartRequest field, so the caller's cart is sent, not the
     * repository's own.
     */
    suspend fun getAccrualPointsFromBooking(cartRequest: CartRequest): Resource<List<AccrualPointsModel>> {
        // Any exception thrown by the call, including network failures, ends here and comes back
        // as the value of getBaseError. The request runs on the IO dispatcher.
        val response = runCatching {
            withContext(Dispatchers.IO) {
                TMAService.getAccrualPoints(cartRequest, remoteConfig.defaultHeaderMap())
            }
        }.getOrElse { return it.getBaseError() }

        // Success requires both a successful status and a non-null body. A 2xx response with an
        // empty body falls through to the error path.
        if (response.isSuccessful) {
            response.body()?.let {
                return Resource.success(it)
            }
        }

        return Resource.error(response.parseErrorBody())
    }

    suspend fun getAffinityPoints(affinityRequest: AffinityRequest) =
        TMAService.getAffinityPoints(affinityRequest, remoteConfig.defaultHeaderMap())

    fun getAllBookings(): ArrayList<Booking> {
        return ArrayList(bookingDao.getAll())
    }

    fun getAnonymousBookings(): ArrayList<Booking> {
        return ArrayList(bookingDao.getAll())
    }

    fun getBaggageInfo() {}

    suspend fun getBillingAddressFromBooking(cartId: String) =
        TMAService.getBillingAddressFromBooking(cartId, remoteConfig.defaultHeaderMap())

    /**
     * When firstName is null or blank, the booking is looked up by reference and last name.
     * Otherwise the full-name endpoint is used. saveProfiles controls whether the passengers
     * become local profiles.
     */
    fun getBooking(
        reference: String,
        lastName: String,
        forceRefresh: Boolean = false,
        saveProfiles: Boolean = false,
        firstName: String? = null
    ) = object : NetworkBoundSingleResource<Booking>(remoteConfig) {
        override fun saveCallResult(item: Booking) {
            // The stored booking is tagged with the sub claim of the current access token. logout
            // later deletes rows by this value.
            item.userId = sharedPreferencesHelper.accessToken.sub
            if (item.price == null) {
                item.price = Price()
            }
            item.lastUpdated = TmaDateTimeHelper.currentDateFull()
            // Works as an upsert: exist returns a count for the reference, and any count above
            // zero means the row is updated instead of inserted.
            if (bookingDao.exist(item.reference) > 0) {
                bookingDao.update(item)
            } else {
                bookingDao.insert(item)
            }

            // Any exception while creating profiles is caught and ignored. The booking saved above
            // is kept either way.
            try {
                if (saveProfiles) {
                    item.passengers.forEach {
                        val p = Profile(it)
                        // A missing first or last name is treated as an empty string, so a
                        // passenger with no names is matched against a profile with empty names.
                        val first = p.name.first ?: ""
                        val last = p.name.last ?: ""
                        // A profile is inserted only when no profile with the same first and last
                        // name exists. This stops duplicates across repeated fetches.
                        if (profileDao.findByName(first, last) == null) {
                            profileDao.insert(p)
                        }
                    }
                }
            } catch (ex : Exception) {

            }
        }

        // With forceRefresh false, the network is used only when no booking with this reference is
        // stored.
        override fun shouldFetch(): Boolean {
            if (forceRefresh) {
                return true
            }
            return bookingDao.exist(reference) == 0
        }

        override fun createCall() =
            when {
                firstName.isNullOrBlank() -> {
                    TMAService.getBooking(
                        reference,
                        lastName,
                        remoteConfig.defaultHeaderMap()
                    )
                }
                else -> {
                    TMAService.getBookingWithFullName(
                        reference,
                        firstName!!,
                        lastName,
                        remoteConfig.defaultHeaderMap()
                    )
                }
            }

        override fun loadFromDb() = bookingDao.findById(reference)
    }.loadData()

    /**
     * Returns the cards for the given references, from the database unless a fetch is needed.
     */
    fun getBookingCards(
        bookingCardReferences: List<BookingCardReference>,
        forceRefresh: Boolean = false,
        hasInternet: Boolean = true
    ) = object : NetworkBoundSingleResource<ArrayList<BookingCard>>(remoteConfig) {
        // Example: with references A and B, only A stored, and no forced refresh, the loop finds B
        // missing and returns true. A forced refresh without internet still fetches when any
        // reference is missing.
        override fun shouldFetch(): Boolean {
            //Always fetch on a forced refresh with internet

            if (forceRefresh && hasInternet) {
                return true
            }

            //No results from before? Ok lets fetch them
            for (ref in bookingCardReferences) {
                if (bookingCardDao.exist(ref.reference) == 0) {
                    return true
                }
            }

            //Use the results from the DB
            return false
        }

        override fun createCall() =
            TMAService.getBookingCards(
                BookingCardRequest(bookingCardReferences),
                remoteConfig.defaultHeaderMap()
            )

        // Builds one entry per reference, in the order of the references, with findById.
        override fun loadFromDb(): ArrayList<BookingCard> {
            val cards = ArrayList<BookingCard>()
            for (ref in bookingCardReferences) {
                cards.add(bookingCardDao.findById(ref.reference))
            }
            return cards
        }

        // Each card gets the current user id, an empty string instead of a null status, and a
        // fresh timestamp before it is stored.
        override fun saveCallResult(items: ArrayList<BookingCard>) {
            for (item in items) {
                item.userId = sharedPreferencesHelper.accessToken.sub
                if (item.bookingStatus == null) {
                    item.bookingStatus = ""
                }
                item.lastUpdated = TmaDateTimeHelper.currentDateFull()
                // Deletes a stored card for the same reference whose first segment has the same
                // origin, so a re-fetched journey replaces its old row instead of sitting beside
                // it.
                getBookingCardJourneyForRef(item.reference, item.journey)?.let {
                    bookingCardDao.deleteByReferenceAndJourney(item.reference, it)
                }
                bookingCardDao.insert(item)
            }
        }
    }.loadData()

    /**
     * Unlike getBookingCards, a missing reference does not trigger a fetch here. Only forceRefresh
     * together with hasInternet does, and forceRefresh defaults to true.
     */
    fun getBookingCardsForUser(
        bookingCardReferences: List<BookingCardReference>,
        forceRefresh: Boolean = true,
        hasInternet: Boolean = true
    ) = object : NetworkBoundFlowableResource<ArrayList<BookingCard>>(remoteConfig) {
        override fun shouldFetch(): Boolean {
            //Always fetch on a forced refresh with internet

            if (forceRefresh && hasInternet) {
                return true
            }

            //Use the results from the DB
            return false
        }

        // The user path segment is the sub claim of the current access token.
        override fun createCall() =
            TMAService.getBookingCardsForUser(
                sharedPreferencesHelper.accessToken.sub,
                BookingCardRequest(bookingCardReferences),
                remoteConfig.defaultHeaderMap()
            )

        // Returns every stored card, including cards whose references are not in
        // bookingCardReferences.
        override fun loadFromDb(): ArrayList<BookingCard> {
            return ArrayList(bookingCardDao.getAll())
        }

        override fun saveCallResult(items: ArrayList<BookingCard>, headers: Headers?) {
            for (item in items) {
                item.userId = sharedPreferencesHelper.accessToken.sub
                if (item.bookingStatus == null) {
                    item.bookingStatus = ""
                }
                item.lastUpdated = TmaDateTimeHelper.currentDateFull()
                getBookingCardJourneyForRef(item.reference, item.journey)?.let {
                    bookingCardDao.deleteByReferenceAndJourney(item.reference, it)
                }
                bookingCardDao.insert(item)
            }
        }
    }.loadData(true)

    /**
     * Finds the journey of the first stored card for this reference that passes validBookingCard
     * and starts from the same origin as the given journey. Both journeys need at least one
     * segment, because first throws on an empty list.
     */
    private fun getBookingCardJourneyForRef(
        reference: String,
        journey: BookingCardJourney
    ): BookingCardJourney? {
        return bookingCardDao.getAllByReference(reference).firstOrNull {
            it.validBookingCard() && it.journey.segments.first().origin == journey.segments.first().origin
        }?.journey
    }

    private fun getStationTimeZone(code: String): TimeZone {
        // Every station currently uses the device time zone
        return TimeZone.getDefault()
    }

    /**
     * No header map is passed here or in sellCarbonOffset, unlike most calls. The compensation
     * percentage defaults to 100.
     */
    suspend fun getCarbonOffsetQuote(cartId: String, compensationPercentage: Int = 100, countryCode: String) =
        TMAService.getCarbonOffsetQuote(cartId, compensationPercentage, countryCode)

    fun getFareRulesComparison() = object : NetworkBoundSingleResource<String>(remoteConfig) {
        override fun createCall() =
            TMAService.getFaresRulesComparison(remoteConfig.defaultHeaderMap())
    }.loadData()

    suspend fun getFeePrice(feeRequest: FeeRequest) =
        TMAService.getFeePrice(cartRequest.id, feeRequest, remoteConfig.defaultHeaderMap())

    suspend fun getFeePrices(feePriceRequest: FeePriceRequest) =
        TMAService.getFeePrices(feePriceRequest, remoteConfig.defaultHeaderMap())

    suspend fun getFees(cartId: String) =
        TMAService.getFees(cartId, remoteConfig.defaultHeaderMap())

    suspend fun getIP() =
        TMAService.getIP()

    /**
     * Example: with specificJourney 1 the result is a new one-element list holding journeys[1].
     * With null or -1 it is the cart's own journeys list, so changes to it change the cart.
     */
    fun getJourneys() =
        if (specificJourney != null && specificJourney != -1) {
            mutableListOf(cartRequest.journeys[specificJourney!!])
        }else {
            cartRequest.journeys
        }

    suspend fun getMultiPaxTimeaticInfo(checkInRequest: TimaticValidationRequest) =
        TMAService.getMultiPaxTimeaticInfo(checkInRequest, remoteConfig.defaultHeaderMap())

    /**
     * refreshPax runs first, so names, birth dates and missing infant passengers are in the cart
     * before filtering.
     */
    fun getPassengers(): List<Passenger> {
        this.refreshPax()
        if (specificPaxSelection.isNotEmpty()) {
            return cartRequest.passengers
                .filter {
                    // passengerNumber is converted to Int for the lookup, and a null number never
                    // matches. Example: selection [1] with passengers 0 and 1 and an infant
                    // travelling with 1 returns passenger 1 and that infant.
                    val paxNumberInSelected = specificPaxSelection.contains(it.passengerNumber?.toInt())
                    if (it.paxType == TmaPaxType.INF.name) {
                        //Infants are also kept when travelling with a selected passenger
                        paxNumberInSelected ||
                                specificPaxSelection.contains(it.travellingWith)
                    }else {
                        paxNumberInSelected
                    }
                }.toMutableList()
        }else {
            return cartRequest.passengers
        }
    }

    /**
     * Copies selected traveller profiles into unnamed cart passengers, then adds infant passengers
     * until their count matches the companions referenced by the infant special service request.
     */
    private fun refreshPax() {
        val recalculatePassengers = ArrayList<Int>()
        var infants = 0
        val infantCompanions = ArrayList<Passenger>()

        // For each passenger, the first selected profile of the same pax type that is not yet used
        // fills the name and date of birth. This happens only when the passenger's first name is
        // null or empty. recalculatePassengers holds the indices of profiles already used.
        cartRequest.passengers.forEach { passenger ->
            for ((index, profile) in this.travellersSelected.withIndex()) {
                if (profile.paxType == passenger.paxType) {
                    if (!recalculatePassengers.contains(index) &&
                        (passenger.name?.first.isNullOrEmpty())
                    ) {
                        passenger.name = profile.name
                        passenger.dateOfBirth = profile.dateOfBirth
                        recalculatePassengers.add(index)
                        break
                    }
                }
            }

            // Only the first SSR with code INFT is read. Each passenger listed in its references
            // counts once as an infant companion, even if it is listed more than once.
            if (cartRequest.ssrs.firstOrNull { it.code == "INFT" }?.references?.firstOrNull { r ->
                    r.passengerNumber == passenger.passengerNumber
                } != null) {
                infants += 1
                infantCompanions.add(passenger)
            }
        }

        val currentInfants = ArrayList<Passenger>()

        cartRequest.passengers.forEach {
            if (it.paxType == TmaPaxType.INF.name) {
                currentInfants.add(it)
            }
        }

        // Nothing is added when the cart already has as many infant passengers as companions, and
        // infant passengers are never removed.
        if (currentInfants.size < infants) {
            // Companions that no existing infant is travelling with get new infants first.
            // Example: companions 0 and 1 with one infant travelling with 0 leaves [1], so the new
            // infant travels with 1.
            val companionsWithoutInfant = infantCompanions.filter { c ->
                currentInfants.none { inf -> inf.travellingWith == c.passengerNumber?.toInt() }
            }
            // Each new infant's passengerNumber is the list size before adding, and the cast
            // requires the passenger list to be mutable at runtime. When no companion is left for
            // a slot, travellingWith falls back to the loop index i.
            for (i in currentInfants.size until infants) {
                (cartRequest.passengers as MutableList<Passenger>).add(
                    Passenger(
                        TmaPaxType.INF.name,
                        passengerNumber = cartRequest.passengers.size,
                        travellingWith = companionsWithoutInfant.getOrNull(i - currentInfants.size)?.passengerNumber?.toInt() ?: i
                    )
                )

                // The newly added infant takes the first unused selected infant profile, if there
                // is one, for its name and date of birth.
                for ((index, profile) in this.travellersSelected.withIndex()) {
                    if (!recalculatePassengers.contains(index) && profile.paxType == TmaPaxType.INF.name) {
                        cartRequest.passengers[cartRequest.passengers.size-1].name = profile.name
                        cartRequest.passengers[cartRequest.passengers.size-1].dateOfBirth = profile.dateOfBirth
                        recalculatePassengers.add(index)
                        break
                    }
                }
            }
        }
    }

    /**
     * Returns null when no validation DAO was supplied.
     */
    fun getPaxTimaticValidationForPnr(pnr: String, paxNr: String): TimaticValidation? =
        timaticValidationDao?.getPaxForPnr(pnr, paxNr)

    suspend fun getSSRAvailability() =
        TMAService.getSSRAvailability(cartRequest.id, remoteConfig.defaultHeaderMap())

    fun getSavedBooking(reference: String): Booking {
        return bookingDao.findById(reference)
    }

    /**
     * Returns future bookings ordered by their next departure, followed by past bookings ordered
     * by their first departure.
     */
    fun getSortedSavedUserBookings(): ArrayList<Booking> {
        // A null result from the DAO is treated as no bookings.
        val allBookings = bookingDao.getAll() ?: emptyList()

        val futureBookings = HashMap<String, String>()
        val pastBookings = ArrayList<Booking>()

        // Only the first segment of the first and second journeys is checked. A booking counts as
        // future when either segment departs after now in the station's time zone.
        allBookings.forEach { booking ->
            val firstJourney = booking.journeys.firstOrNull()?.segments?.firstOrNull()
            val secondJourney = when (booking.journeys.size > 1) {
                true -> booking.journeys[1].segments.firstOrNull()
                false -> null
            }

            // Bookings whose first journey has no segment are in neither list, so they are left
            // out of the result.
            if (firstJourney != null) {
                if (TMADateUtils.isAfterNow(getStationTimeZone(firstJourney.origin), firstJourney.departure)) {
                    futureBookings[booking.reference] = firstJourney.departure
                } else if (secondJourney != null &&
                    TMADateUtils.isAfterNow(getStationTimeZone(secondJourney.origin), secondJourney.departure)
                ) {
                    futureBookings[booking.reference] = secondJourney.departure
                } else {
                    pastBookings.add(booking)
                }
            }
        }

        // Departures are compared as strings. toMap keeps the sorted order because it builds an
        // insertion-ordered map. Example: B leaving before A gives the keys B, then A.
        val sortedZipMap = futureBookings.toList().sortedBy { it.second }.toMap()
        val sortedFutureBookings = ArrayList<Booking>()
        // Each sorted reference is matched back to its first booking with that reference.
        sortedZipMap.keys.forEach { futureKey ->
            for (b in allBookings) {
                if (b.reference == futureKey) {
                    sortedFutureBookings.add(b)
                    break
                }
            }
        }

        if (pastBookings.size > 0) {
            // Past bookings are sorted ascending by the first departure string. A booking with no
            // such departure gives a null key, which compareBy sorts first.
            pastBookings.sortWith(compareBy<Booking> { it.journeys.firstOrNull()?.segments?.firstOrNull()?.departure })
            sortedFutureBookings.addAll(pastBookings)
        }

        return sortedFutureBookings
    }

    fun getTimaticValidationForPnr(pnr: String): List<TimaticValidation>? =
        timaticValidationDao?.getAllForPnr(pnr)

    suspend fun getVoucherInfo(reference: String) =
        TMAService.getVoucherInfo(cartRequest.id, reference, remoteConfig.defaultHeaderMap())

    suspend fun loadCaptcha() =
        TMAService.loadCaptcha(remoteConfig.defaultHeaderMap())

    suspend fun loadCart() =
        TMAService.getCart(cartRequest.id, remoteConfig.defaultHeaderMap())

    suspend fun loadCartV2() =
        TMAService.getCartV2(cartRequest.id, remoteConfig.defaultHeaderMap())

    /**
     * Uses the credentials stored for the flow. An empty or null username clears both username and
     * password before they are sent.
     */
    suspend fun loadCartV2SessionTransfer(flow: String): Response<CartRequest> {
        val l = sharedPreferencesHelper.getCredentials(flow)
        if (l.navitarieLogin.username.isNullOrEmpty()) {
            l.navitarieLogin.username = null
            l.navitarieLogin.password = null
        }
        return TMAService.getCartV2LoggedIn(
            cartRequest.id,
            l,
            remoteConfig.defaultHeaderMap()
        )
    }

    suspend fun loadSeatAvailability(segment: Segment) =
        TMAService.getSeatAvailability(cartRequest.id, segment, remoteConfig.defaultHeaderMap())

    suspend fun loadSeatAvailabilityV2(segment: Segment) =
        TMAService.getSeatAvailabilityV2(cartRequest.id, segment, remoteConfig.defaultHeaderMap())

    /**
     * Deletes only the bookings tagged with the current user's sub claim. It then posts every
     * remaining stored booking and resets the cart along with the selected travellers.
     */
    fun logout() {
        bookingDao.deleteByUserId(sharedPreferencesHelper.accessToken.sub)
        bookingsResults.postValue(Resource.success(getAnonymousBookings()))
        this.resetCart()
    }

    /**
     * The response is not returned or read.
     */
    suspend fun makeGetCall(url: String) {
        TMAService.basicCallNoResponse(url)
    }

    /**
     * cartId defaults to null and is passed through as the last argument to priceCart.
     */
    fun priceCart(cartId : String? = null) = object : NetworkBoundSingleResource<CartRequest>(remoteConfig) {
        override fun createCall() =
            TMAService.priceCart(cartRequest, remoteConfig.defaultHeaderMap(), cartId)
    }.loadData()

    /**
     * Passes the journey index and this repository to PriceCartChangeFlightResource.
     */
    fun priceCartChangeFlight(specificJourney: Int) =
        PriceCartChangeFlightResource(specificJourney, this, remoteConfig).loadData()

    /**
     * Each booking is checked by the departure of its last segment, read in the destination
     * station's time zone. It is deleted when getHoursDifferenceFromNow gives more than 72.
     * Bookings with no segments are kept.
     */
    fun removeOldBookings() {
        val allBookings = bookingDao.getAll() ?: emptyList()
        allBookings.forEach { booking ->
            val lastSegment = booking.journeys.lastOrNull()?.segments?.lastOrNull()
            lastSegment?.let {
                if (TMADateUtils.getHoursDifferenceFromNow(getStationTimeZone(it.destination), it.departure) > 72) {
                    bookingDao.deleteByReference(booking.reference)
                }
            }
        }
    }

    suspend fun reserveCart() =
        TMAService.reserveCart(cartRequest.id, remoteConfig.defaultHeaderMap())

    /**
     * Posts with postValue, so it may be called from a background thread. The observable gets its
     * new value asynchronously.
     */
    fun resetCart(shouldClearTravellersSelected: Boolean = true) {
        cartRequest = CartRequest()
        observableCart.postValue(
            CartRequest()
        )
        if (shouldClearTravellersSelected) {
            travellersSelected.clear()
        }
    }

    /**
     * Keeps the server cart id so cart calls keep working against the same cart. All other cart
     * content is dropped.
     */
    fun resetCartButKeepId() {
        cartRequest = CartRequest().also { it.id = cartRequest.id }
        observableCart.postValue(
            CartRequest()
        )
    }

    /**
     * requestFor runs once, when retrieveFareRules is called. createCall then sends that result
     * rather than reading cartRequest again.
     */
    fun retrieveFareRules() = cartRequest.requestFor(CartRequest.fareRules).let { cart ->
        object : NetworkBoundSingleResource<List<FareRuleGroup>>(remoteConfig) {
            override fun createCall() =
                TMAService.retrieveFareRules(cart, remoteConfig.defaultHeaderMap())
        }.loadData()
    }

    suspend fun selectMembership(selectedMembership: SelectMembershipBody) =
        TMAService.selectClubMembership(selectedMembership, remoteConfig.defaultHeaderMap())

    suspend fun sellAXAInsurance(quoteId: String, isSell: Boolean) =
        TMAService.sellAXAInsurance(cartRequest.id, SellAXAInsuranceRequest(quoteId, isSell), remoteConfig.defaultHeaderMap())

    suspend fun sellCarbonOffset(cartId: String, carbonOffsetRequest: CarbonOffsetRequest) =
        TMAService.sellCarbonOffset(cartId, carbonOffsetRequest)

    /**
     * A null passenger sends passenger number 0, and a null journey reference sends an empty
     * string.
     */
    suspend fun sellExcessBaggage(boardingPass: BoardingPass, excessWeight: Int) =
        TMAService.sellExcessBaggage(
            ExcessBagRequest(
                boardingPass.reference,
                boardingPass.passenger.getLastName(),
                boardingPass.passenger?.passengerNumber ?: 0,
                boardingPass.journeyReference.orEmpty(),
                excessWeight
            ), remoteConfig.defaultHeaderMap()
        )

    suspend fun sellFeePrice(feeObjects: List<FeeObject>) =
        TMAService.sellFeePrice(
            cartRequest.id,
            FeeAvailability(feeObjects),
            remoteConfig.defaultHeaderMap()
        )

    fun sellInternationalInsurance() = object :
        NetworkBoundSingleResource<CartRequest>(remoteConfig) {
        override fun createCall() =
            TMAService.insuranceSell(cartRequest.id, remoteConfig.defaultHeaderMap())
    }.loadData()

    suspend fun sellSSRs(request: SSRAvailability) =
        TMAService.sellSSRS(cartRequest.id, request, remoteConfig.defaultHeaderMap())

    /**
     * Returns null when there is no event service, and also when events is empty. Otherwise it
     * returns the response for the last event sent.
     */
    suspend fun sendEventToSitecore(vararg events: JSONObject): Response<SitecoreEventResponse>? =
        sitecoreService?.let { sitecoreService ->
            var browserId = sharedPreferencesHelper.getBrowserId()
            // The browser id is fetched again when none is stored or when the stored one is older
            // than 1,800,000 ms, which is 30 minutes.
            val shouldInsertId =
                browserId.isNullOrEmpty() || System.currentTimeMillis() - sharedPreferencesHelper.getBrowserIdDate() > 1800000
            if (shouldInsertId) {
                val sitecoreClientKey = remoteConfig.sitecoreClientKey
                // On success a null ref is stored as an empty string, and the fetch time is saved
                // for the age check above.
                sitecoreService.getBrowserId(sitecoreClientKey).also { apiResult ->
                    val body = apiResult.body()
                    if (apiResult.isSuccessful && body != null) {
                        browserId = body.ref ?: ""
                        sharedPreferencesHelper.setBrowserId(browserId)
                        sharedPreferencesHelper.setBrowserIdDate(System.currentTimeMillis())
                    } else {
                        // When the browser id request fails, its response is returned as is and no
                        // event is sent.
                        return@let apiResult
                    }
                }
            }

            var lastResponse: Response<SitecoreEventResponse>? = null
            // Each JSONObject passed in is changed by adding browser_id. The events are sent one
            // after another, and only the last response is kept.
            events.forEach { event ->
                event.put("browser_id", browserId)
                lastResponse = sitecoreService.sendEvent(remoteConfig.sitecoreClientKey, event.toString())
            }

            return@let lastResponse
        }

    suspend fun setCartSession(
        cartSessionRequest: CartSessionRequest
    ) =
        TMAService.setCartSession(cartSessionRequest, remoteConfig.defaultHeaderMap())

    suspend fun submitBarclaysCMAAcceptance(cmaRequest: BarclayCMARequest) =
        TMAService.acceptBarclaysApplication(cmaRequest, remoteConfig.defaultHeaderMap())

    /**
     * The request is serialized with Gson and wrapped as a UTF-8 JSON request body. It is not
     * handed to the service as an object.
     */
    suspend fun submitBarclaysDecisionApplication(decisionRequest: BarclayDecisionRequest) =
        Gson().toJson(decisionRequest).let {
            val rb: RequestBody =
                it.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            TMAService.applyForBarclays(rb, remoteConfig.defaultHeaderMap())
        }

    suspend fun subscribeNewsLetter(
        email: String,
        firstName: String,
        lastName: String,
        langCode: String
    ) {
        val nr = NewsletterRequest(firstName, lastName, email, langCode)
        TMAService.subscribeNewsletter(nr, remoteConfig.defaultHeaderMap())
    }

    suspend fun unAssignSeats(sellSeatRequest: SellSeatRequest) =
        TMAService.unAssignSeats(cartRequest.id, sellSeatRequest, remoteConfig.defaultHeaderMap())

    /**
     * Posts the passengers and contact details to the current cart.
     */
    suspend fun updatePassengers(
        updatePassengersRequest: UpdatePassengersRequest,
        isDrareLio: Boolean = false
    ): Response<CartRequest> {
        // With isDrareLio set, passenger and contact titles are upper-cased, and a null title
        // becomes an empty string. Every contact is also opted in to notifications.
        if (isDrareLio) {
            updatePassengersRequest.passengers.forEach {
                // Only entries with a non-null name are changed, because the assignment is skipped
                // when name is null.
                it.name?.title = it.name?.title?.uppercase() ?: ""
            }
            updatePassengersRequest.contactDetails.forEach {
                it.name?.title = it.name?.title?.uppercase() ?: ""
                it.notificationOptIn = true
            }
        }

        return TMAService.addPassenger(
            cartRequest.id,
            updatePassengersRequest,
            remoteConfig.defaultHeaderMap()
        )
    }

    suspend fun updateTravelerDocuments(travelerDocsRequest: UpdateTravelerDocsRequest) =
        TMAService.updateTravelDocs(
            cartRequest.id,
            travelerDocsRequest,
            remoteConfig.defaultHeaderMap()
        )

    suspend fun updateTravelerDocumentsV2(travelerDocsRequest: UpdateTravelerDocsRequest) =
        TMAService.updateTravelDocsV2(
            cartRequest.id,
            travelerDocsRequest,
            remoteConfig.defaultHeaderMap()
        )

    /**
     * Passes the request, this repository, the refresh flag, the already checked-in passengers and
     * the URL flag to MultipaxTimaticValidationResource.
     */
    fun validateMultipaxTimatic(validateRequest: TimaticValidationRequest, checkedInPax: Map<String, List<Int>>, forceRefresh: Boolean = false, newUrl : Boolean = false) = MultipaxTimaticValidationResource(validateRequest, this,  forceRefresh, checkedInPax, newUrl, remoteConfig).loadData()

    fun validateSinglePaxTimatic(validateRequest: TimaticValidationRequest) =
        SinglePaxTimaticValidationResource(
            validateRequest,
            this,
            remoteConfig
        ).loadData()

    fun validateTimaticCheckIn(validateRequest: TimaticValidationRequest) =
        TimaticCheckInValidationResource(validateRequest, this, remoteConfig).loadData()

    suspend fun validateTravelDoc(validateRequest: TimaticValidationRequest) =
        TMAService.validateTravelDoc(validateRequest, remoteConfig.defaultHeaderMap())

    /**
     * Sends the given cart under the id of the repository's current cart, not under the id of the
     * given cart.
     */
    suspend fun changeCart(cart: CartRequest) =
        TMAService.changeCart(cartRequest.id, cart, remoteConfig.defaultHeaderMap())

    /**
     * Deletes the cart named by the argument instead of the current cartRequest.id.
     */
    suspend fun deleteCart(cartRefernce: String) =
        TMAService.deleteCart(cartRefernce, remoteConfig.defaultHeaderMap())

    suspend fun setCartSession(flow: String): Response<CartSessionResponse> {
        return TMAService.setCartSession(sharedPreferencesHelper.getCredentials(flow), remoteConfig.defaultHeaderMap())
    }

    /**
     * Credentials for the flow and membership are used. A blank stored username is replaced with
     * userName, and the password is left as it is.
     */
    suspend fun setCartSession(flow: String, membership: String? = null, userName: String): Response<CartSessionResponse> {
        return sharedPreferencesHelper.getCredentials(flow, membership).let {
            if (it.navitarieLogin.username.isNullOrBlank()) {
                it.navitarieLogin.username = userName
            }
            return@let TMAService.setCartSession(it, remoteConfig.defaultHeaderMap())
        }
    }
}
