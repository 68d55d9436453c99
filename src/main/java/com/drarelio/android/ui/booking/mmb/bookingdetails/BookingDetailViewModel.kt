/*
 * Backs the manage-my-booking detail screen by exposing public LiveData fields and starting work
 * that reads or replaces shared state in BookingRepository. Booking retrieval, MMB cart creation
 * and SSR availability run as coroutines on Dispatchers.IO, each handing this ViewModel to a
 * function in app.booking.cards. Card reloading instead uses RxJava, and its subscriptions are
 * collected in a lazily created CompositeDisposable that dispose() ends.
 * getEligibleJourneyReference and resetBookingState work synchronously on the repository's current
 * card list and cart state.
 */
package com.drarelio.android.ui.booking.mmb.bookingdetails

import app.home.AddonType
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.booking.cards.bookingLoadCoroutine
import app.booking.cards.createMmbCartCoroutine
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.models.booking.BookingCardReference
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.mmb.TmaMMBFlow
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.repository.ArbitraryValueRepository
import com.pritarel.tma.base.repository.BoardingPassRepository
import com.pritarel.tma.base.repository.BookingRepository
import com.pritarel.tma.base.repository.CurrenciesRepository
import com.pritarel.tma.base.repository.FlightRepository
import com.pritarel.tma.base.repository.SsrGroupRepository
import com.pritarel.tma.base.repository.StationRepository
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import app.booking.utils.LocaleCodes.SsrFilterType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.pritarel.tma.base.repository.UserRepository
import scope.ViewModelScopes

class BookingDetailViewModel constructor(
        val bookingRepository: BookingRepository,
        val flightRepository: FlightRepository,
        val ssrGroupRepository: SsrGroupRepository,
        val userRepository: UserRepository,
        val stationRepository: StationRepository,
        boardingPassRepository: BoardingPassRepository,
        val arbitraryValueRepository: ArbitraryValueRepository,
        val schedulersFacade: SchedulersFacade,
        val currenciesRepository: CurrenciesRepository
) : ViewModel() {
    var mmbContext: AddonType? = null
    /**
     * Created on first access, so calling dispose() before any subscription still creates one just
     * to dispose it; in RxJava, anything added after dispose() is disposed at once.
     */
    val disposables = lazy { CompositeDisposable() }
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val bookingResult: MutableLiveData<Resource<Booking?>> = MutableLiveData()
    internal val passUpdateEvent = SingleLiveEvent<Any>()
    private val flightChangeRequestEvent = SingleLiveEvent<Long>()
    /**
     * Carries a cart result together with the addon context and SSR filter it was requested for,
     * so observers get all three at once.
     */
    val cartTriple: MutableLiveData<Triple<Resource<CartRequest>, AddonType?, SsrFilterType>> = MutableLiveData()
    val cartRequestResult: MutableLiveData<Resource<CartRequest>> = MutableLiveData()
    private val passengers = Passenger()
    val resultEvent = SingleLiveEvent<Resource<Boolean>>()
    var mmbOption = SsrFilterType.ALL

    /**
     * Both flags default to true, so a plain call passes isFareHybrid and forceFetch as true.
     */
    fun retrieveBooking(
            flowType: TMAFlowType?,
            reference: String,
            firstName: String,
            lastName: String,
            isFareHybrid: Boolean = true,
            forceFetch: Boolean = true,
    ) {
        ViewModelScopes.scopeOf(this).launch(Dispatchers.IO) {
                // The arguments are positional in the order bookingLoadCoroutine declares
                // (reference, lastName, isFareHybrid, firstName, flowType, forceFetch), which
                // differs from this method's parameter order, so swapping them here changes
                // meaning without a compile error.
                bookingLoadCoroutine(
                        this@BookingDetailViewModel,
                        reference,
                        lastName,
                        isFareHybrid,
                        firstName,
                        flowType,
                        forceFetch
                )
        }
    }

    /**
     * If the repository has no cards with this card's booking reference, including when the result
     * is null, the card's own journey reference is returned. Otherwise, if more than one journey
     * of that booking qualifies, the empty string is returned. Example: three cards share
     * reference ABC and two have an allowance state of true, so the result is "". With zero or one
     * qualifying journey, the given card's journey reference is returned.
     */
    fun getEligibleJourneyReference(bookingCard: BookingCard): String {
        val resultBooking = bookingRepository
                .bookingCardsResult.value

        val journeys = ArrayList<BookingCard>()

        resultBooking?.data?.forEach {
            if (it.reference == bookingCard.reference)
                journeys.add(it)
        }

        var journeyReferences = ArrayList<String>()

        if(journeys.isNotEmpty()) {
               journeys.forEach {
                    // A null allowance or null state compares unequal to true, so that journey
                    // does not count.
                    if (it.mmbAllowance?.state == true || it.mmbMealAllowance?.state == true)
                        journeyReferences.add(it.journey.reference)
                }
        }
        else{
            return bookingCard.journey.reference
        }

        // Several eligible journeys in the same booking: no single journey reference applies
        return if(journeyReferences.size > 1) "" else bookingCard.journey.reference

    }
    /**
     * The flow type is always MMB. The loading flag is posted before the coroutine starts, and
     * postValue is safe from any thread.
     */
    fun loadBooking(recordLocator: String, lastName: String, mmbContext: AddonType?, mmbOption: SsrFilterType) {
        val flowType = TmaMMBFlow.MMB
        loading.postValue(true)
        ViewModelScopes.scopeOf(this).launch(Dispatchers.IO) {
                createMmbCartCoroutine(this@BookingDetailViewModel, recordLocator, lastName, flowType, mmbContext, mmbOption)
        }
    }
    fun resetBookingState() {
        // The fresh CartRequest replaces the old one before the observable cart and service
        // charges are cleared, and the state is set back to SEARCH_FLIGHT last.
        val cartRequest = CartRequest()
        bookingRepository.cartRequest = cartRequest
        bookingRepository.observableCart.value = null
        bookingRepository.serviceCharges = listOf()
        bookingRepository.bookingState.value = BookingState.SEARCH_FLIGHT
    }

    /** GET api/v1/ssrs/{cartId}/availability for the MMB cart; the upsell prices read the result. */
    fun getSSRAvailability() {
        ViewModelScopes.scopeOf(this).launch(Dispatchers.IO) {
            app.booking.cards.ssrAvailabilityCoroutine(this@BookingDetailViewModel)
        }
    }

    /** Reloads this booking's cards (POST api/v1/bookingcards) into the repository's card list. */
    fun getBookingCards(booking: Booking) {
        // Uses the first passenger's last name, or an empty string when there are no passengers or
        // the name is missing.
        val refs = arrayListOf(BookingCardReference(booking.reference, booking.passengers.firstOrNull()?.name?.last ?: ""))
        disposables.value.add(
            bookingRepository.getBookingCards(refs, true)
                .subscribeOn(schedulersFacade.io())
                .observeOn(schedulersFacade.ui())
                .subscribe({ app.booking.cards.BookingCardsHandler(this)(it) }, { })
        )
    }

    /** Ends this screen's pending calls. */
    fun dispose() = disposables.value.dispose()
}
