/*
 * Drives the manage-booking screens: it keeps the loading flags and one-shot result events those
 * screens observe, and hands cart, journey and passenger-selection state to the shared
 * BookingRepository, so every read and write here acts on that repository's current cart. Network
 * work runs in viewModelScope on Dispatchers.IO and reports back through postValue or a callback.
 * Check-in sorts the selected passengers by document status, releases the seats of those it drops,
 * then sends the request. Seat assignment, commit, cart deletion and profile loading follow the
 * same launch-and-post pattern, and reset() wipes the repository's booking state.
 */
package com.drarelio.android.ui.booking.mmb

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.home.AddonType
import app.checkin.CheckInGlobals
import io.reactivex.disposables.CompositeDisposable
import app.extensions.firstName as toFirstName
import app.extensions.lastName as toLastName
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import status.ExpandState
import app.booking.listeners.CheckinCoroutine
import app.booking.listeners.MmbCartOpener
import app.booking.listeners.sellExcessBaggageCoroutine
import app.booking.listeners.deleteCartCoroutine
import app.booking.listeners.unassignFreeSeatsCoroutine
import com.pritarel.tma.base.models.mmb.PassengerTravelDoc
import com.pritarel.tma.base.repository.UserRepository
import app.booking.utils.LocaleCodes
import app.booking.utils.SeatCache
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.boardingpass.BoardingPass
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.mmb.CheckinRequest
import com.pritarel.tma.base.models.mmb.TmaBookingUpdateResponse
import com.pritarel.tma.base.models.mmb.TmaMMBFlow
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.seats.SeatDetail
import com.pritarel.tma.base.models.seats.SellSeatRequest
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.repository.BoardingPassRepository
import com.pritarel.tma.base.repository.BookingRepository
import com.pritarel.tma.base.repository.ContentSecurityRepository
import com.pritarel.tma.base.repository.CurrenciesRepository
import com.pritarel.tma.base.repository.StationRepository
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import com.pritarel.tma.base.utils.MultiObserverSingleLiveEvent
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class MMBViewModel(
    preferences: TMAPreferences,
    internal val userRepository: UserRepository,
    val bookingRepository: BookingRepository,
    private val stationRepository: StationRepository,
    val contentSecurityRepository: ContentSecurityRepository,
    internal val schedulersFacade: SchedulersFacade,
    val currenciesRepository: CurrenciesRepository,
    internal val boardingPassRepository: BoardingPassRepository
) : ViewModel() {

    /**
     * Created on first access, so reset() builds an empty holder if nothing had used it yet; the
     * lazy keeps returning this one instance after reset() disposes it, and RxJava disposes
     * anything added to a disposed CompositeDisposable at once.
     */
    internal val lazySessionHolder = lazy { CompositeDisposable() }

    val isLoading = MutableLiveData<Boolean>()
    val isChecking = MutableLiveData<Boolean>()

    val isProcessing = MutableLiveData<Boolean>()
    val isUpdating = MutableLiveData<Boolean>()

    val checkinResult = SingleLiveEvent<Resource<Boolean>>()
    val seatsResult = SingleLiveEvent<Resource<Boolean>>()
    val updateResult = MutableLiveData<Resource<TmaBookingUpdateResponse>>()

    val cartPair = MutableLiveData<Pair<Resource<CartRequest>, AddonType?>>()
    val cartResource = MutableLiveData<Resource<CartRequest>>()

    val seatAssignResult = SingleLiveEvent<Resource<Boolean>>()

    var paxFilter : LocaleCodes.SsrFilterType = LocaleCodes.SsrFilterType.ALL

    var selectedIndex: Int = -1

    val bookingResult = SingleLiveEvent<Resource<Pair<Booking, Int>>>()

    /**
     * Maps passenger number to document state; checkIn() reads it, and a selected passenger
     * missing from the map counts as invalid.
     */
    val paxStatusMap = LinkedHashMap<Int, ExpandState>()
    val paxFlags = LinkedHashMap<Any, Any>()

    val selectionLists = SelectionLists()
    val isRefreshing = MutableLiveData<Boolean>()

    var selection:  AddonType? = null

    fun getBalanceDue() : BigDecimal {
        return getCart().priceBreakdown.balanceDue
    }
    fun getCart() = bookingRepository.cartRequest

    fun getBookingState() = bookingRepository.bookingState

    fun getFirstPassengerFirstName() = getCart().passengers.firstOrNull()?.toFirstName() ?: ""
    fun getFirstPassengerLastName() = getCart().passengers.firstOrNull()?.toLastName() ?: ""
    fun getObservableCart() = bookingRepository.observableCart

    fun getPaxSelection() = bookingRepository.specificPaxSelection
    fun setPaxSelection(pax: ArrayList<Int>) { bookingRepository.specificPaxSelection = pax }

    fun getCartReference() = bookingRepository.cartRequest?.reference ?: ""
    fun getFirstJourney() = bookingRepository.getJourneys().first()

    /**
     * Only 0 and 1 pass through; a null or other index gives -1, e.g. a stored 2 yields -1.
     */
    fun getSelectedJourneyIndex() = bookingRepository.specificJourney.takeIf { it in 0..1 } ?: -1


    fun hasBalanceDue() : Boolean {
        // Strict comparison, so a zero or negative balance counts as nothing due.
        return getBalanceDue() > BigDecimal.ZERO
    }

    fun checkIn(callback: (Booking?, List<BoardingPass>?)->Unit) {
        // The three lists are refilled on every call, so results from an earlier check-in never
        // carry over.
        selectionLists.validPax.clear()
        selectionLists.invalidPax.clear()
        selectionLists.conditionalPax.clear()
        val finalList = ArrayList<Int>()
        // Going through a set drops duplicates, e.g. a selection [3, 1, 3] keeps one entry each
        // for 1 and 3.
        finalList.addAll(getPaxSelection().toSet())

        // Sort the selection by document status; only valid passengers stay in the check-in list
        if (!CheckInGlobals.skipAdc) {
            // Example: with paxStatusMap {1: Valid, 3: CONDITIONAL, 4: Expanded}, a selection {1,
            // 3, 4} sorts to validPax [1], conditionalPax [3], invalidPax [4], and finalList keeps
            // only 1.
            finalList.forEach { passenger ->
                if (paxStatusMap.any { it.key == passenger && it.value == ExpandState.Valid }) {
                    selectionLists.validPax.add(passenger)
                } else {
                    if (paxStatusMap.any { it.key == passenger && it.value == ExpandState.CONDITIONAL }) {
                        selectionLists.conditionalPax.add(passenger)
                    } else {
                        selectionLists.invalidPax.add(passenger)
                    }
                }
            }
            finalList.removeAll(selectionLists.conditionalPax.toSet())
            finalList.removeAll(selectionLists.invalidPax.toSet())
        }
        val payloadDocs: ArrayList<Int> = ArrayList()
        // Passenger codes are attached only once validation has run, and only for passengers still
        // in finalList.
        if (CheckInGlobals.validated) {
            finalList.forEach { pax ->
                if (CheckInGlobals.utils.hasPassengerCode(pax)) {
                    payloadDocs.add(pax)
                }
            }
        }
        // A null journey index falls back to the first journey; the same fallback picks the
        // reference sent in the request below.
        val sSegments = getCart().journeys[bookingRepository.specificJourney ?: 0].segments
        var sSeats = getCart().seats
        var sUpdateList = ArrayList<Int>()
        // Passengers dropped as invalid or conditional are the ones whose seats get released; with
        // skipAdc set these lists stay empty and nothing is released.
        sUpdateList.addAll(selectionLists.invalidPax)
        sUpdateList.addAll(selectionLists.conditionalPax)
        val sGiants = ArrayList<Any>()
        // Seats held by the passengers dropped from check-in are released in the background; the
        // check-in request waits for that release before it is sent.
        val releaseJob = if (sUpdateList.size > 0) {
            viewModelScope.launch(Dispatchers.IO) {
                unassignFreeSeatsCoroutine(sSegments, sGiants, this@MMBViewModel, sSeats, sUpdateList)
            }
        } else null

        // The booking is identified by the cart reference plus the first passenger's last name,
        // whichever passengers are checking in.
        val checkIn = CheckinRequest(
            arrayListOf(getCart().journeys[bookingRepository.specificJourney ?: 0].reference),
            getCartReference(),
            getFirstPassengerLastName(),
            finalList,
            payloadDocs
        )

        if (finalList.isEmpty()) {
            // With nobody left to check in, the callback still fires on the main thread after one
            // second with an empty Booking and no boarding passes. Any seat release started above
            // keeps running.
            Handler(Looper.getMainLooper()).postDelayed({ callback.invoke(Booking(), listOf()) }, 1000)
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Joining first makes the check-in request see the cart after the dropped passengers'
            // seats are freed.
            releaseJob?.join()
            CheckinCoroutine(this@MMBViewModel, checkIn, callback).run()
        }
    }

    fun setBookingState(state: BookingState) {
        bookingRepository.bookingState.value = state
    }
    fun commitBooking() {
        // Only the true state is posted here; updateResult carries the response or an error with
        // an empty message.
        isLoading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                bookingRepository.commitMMB()
            }
                .onSuccess { res ->
                    updateResult.postValue(Resource(res))
                }
                .onFailure { updateResult.postValue(Resource.error("")) }
        }
    }

    fun reset() {
        // Clears the selection, both carts and the journey index, so the next flow starts from an
        // empty CartRequest.
        bookingRepository.specificPaxSelection.clear()
        bookingRepository.originalCart = null
        bookingRepository.cartRequest = CartRequest()
        bookingRepository.specificJourney = null
        lazySessionHolder.value.clear()
        lazySessionHolder.value.dispose()
    }

    fun submitMmbFlow(prevCartRequest: CartRequest, travelDocs: List<*>, flow: TmaMMBFlow) {
        viewModelScope.launch(Dispatchers.IO) {
            // Elements that are not PassengerTravelDoc are dropped before the cart is deleted.
            deleteCartCoroutine(this@MMBViewModel, prevCartRequest, flow, travelDocs.filterIsInstance<PassengerTravelDoc>())
        }
    }

    fun assignSeatsForPassengers() {
        var completed = false
        // Only segments of the first journey get seats; a cart with no journeys skips the loop.
        bookingRepository.getJourneys().firstOrNull()?.segments?.forEach { segment ->

            val segmentResponse = SellSeatRequest(segment, arrayListOf())

            val allPaxInternal = bookingRepository.getPassengers()
            // Infants are left out because they get no seat of their own.
            val allPax = allPaxInternal.filter { it.paxType != TmaPaxType.INF.name }

            allPax.forEach { passenger ->
                val existingSeatForSegment = bookingRepository.cartRequest.seats.firstOrNull { it.reference == segment.reference }
                val hasPassengerSeat = existingSeatForSegment?.seatDetails?.any { it.passengerNumber == passenger.passengerNumber} ?: false
                // Requests a seat only for passengers with no seat detail in this segment's seat
                // entry. Example: adults 1 and 3 with only 1 seated yields one SeatDetail for 3,
                // and a missing passenger number becomes -1. The cast relies on seatRequests being
                // the ArrayList passed in above.
                if (!hasPassengerSeat) (segmentResponse.seatRequests as MutableList<SeatDetail>).add(SeatDetail(null, "", passenger.passengerNumber ?: -1))
            }

            if (segmentResponse.seatRequests.isEmpty()) {
                // A segment where everyone is seated sends no request and does not set completed.
                return@forEach
            }

            // Each segment gets its own coroutine, so the requests run concurrently and each posts
            // its own seatAssignResult.
            viewModelScope.launch(Dispatchers.IO) {
                runCatching {
                    bookingRepository.assignSeats(segmentResponse)
                }.onSuccess { result ->
                    if (result.isSuccessful) {
                        val updatedCart = result.body()!!
                        // The returned seats are merged into SeatCache before the repository cart
                        // and the observable cart are replaced.
                        SeatCache.SeatMerger.replaceSeats(updatedCart.seats.toMutableList(), true)
                        bookingRepository.cartRequest = updatedCart
                        bookingRepository.observableCart.postValue(updatedCart)
                        seatAssignResult.postValue(Resource.success(true))
                    } else {
                        seatAssignResult.postValue(Resource.error(""))
                    }
                }.onFailure {
                    it.printStackTrace()
                    seatAssignResult.postValue(Resource.error(""))
                }
            }

            completed = true
        }
        // When no segment needed a request, the loading flag is cleared here because no coroutine
        // will report back.
        if (!completed) {
            isLoading.postValue(false)
        }
        seatAssignResult.postValue(Resource.success(true))
    }

    val profilesResult = MultiObserverSingleLiveEvent<Resource<List<Profile>?>>()
    val passengerProfiles = MultiObserverSingleLiveEvent<Resource<List<Profile>?>>()
    val contactProfiles = MultiObserverSingleLiveEvent<Resource<List<Profile>?>>()

    // Members the check-in screens and click helpers call under these names
    /** The passenger picker's check-in: My Booking opens the check-in cart (isUpdating), then CheckInActivity. */
    val openCheckIn get() = isUpdating
    val cartLiveData get() = bookingRepository.observableCart
    fun getCartRequest() = bookingRepository.observableCart
    /**
     * Reads the repository's live list, so changes to it show up here without a copy.
     */
    val passengerIndices: List<Int> get() = getPaxSelection()
    var paxSelection: ArrayList<Int>
        /**
         * The JVM names avoid a clash with the getPaxSelection() and setPaxSelection() functions,
         * which the default accessors of this property would duplicate.
         */
        @JvmName("paxSelectionList") get() = getPaxSelection()
        @JvmName("updatePaxSelection") set(value) = setPaxSelection(value)

    /** Opens the MMB cart of the booking for [flow] (POST api/v1/mmb/load-booking). */
    fun getCartCreator(pnr: String, lastName: String, flow: TmaMMBFlow) {
        viewModelScope.launch(Dispatchers.IO) { MmbCartOpener(this@MMBViewModel, pnr, lastName, flow, null).create() }
    }

    /** Sells the excess baggage weight the bag drop reported against the checked-in boarding pass. */
    fun sellExcessBaggage(excessWeight: Int, callback: (Boolean) -> Unit) {
        // Without a boarding pass in CheckInGlobals the method returns without calling the
        // callback.
        val boardingPass = CheckInGlobals.boardingPasses.firstOrNull() ?: return
        viewModelScope.launch(Dispatchers.IO) { sellExcessBaggageCoroutine(this@MMBViewModel, boardingPass, excessWeight, callback) }
    }
    fun updateSelectedPassengers(numbers: ArrayList<Int>) = setPaxSelection(numbers)
    fun selectedPassengers(): ArrayList<Int> = getPaxSelection()

    /** The saved profiles of a passenger type (ProfilesByPaxTypeLoader), offered in the change-details panels. */
    fun loadProfileByPaxType(type: TmaPaxType) {
        // Runs the profile loader in the background.
        viewModelScope.launch(Dispatchers.IO) { app.booking.listeners.ProfilesByPaxTypeLoader(this@MMBViewModel, type).load() }
    }
}
