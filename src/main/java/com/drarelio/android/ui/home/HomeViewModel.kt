/*
 * Holds the home screen's data loads. Promotions are posted straight from a repository, while last
 * searches and booking cards are fetched through RxJava on the io scheduler and handed to handler
 * objects that receive this view model. Every subscription goes into the one lazily built
 * CompositeDisposable, and onCleared clears it so that work still in flight is dropped when the
 * view model is discarded. Results and progress reach the UI through the SingleLiveEvent and
 * MutableLiveData fields.
 */
package com.drarelio.android.ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.models.content.ContentFirestoreDestination
import com.pritarel.tma.base.models.content.ContentFirestorePromotion
import com.pritarel.tma.base.repository.BookingRepository
import com.pritarel.tma.base.repository.ContentDestinationsRepository
import com.pritarel.tma.base.repository.ContentPromotionsRepository
import com.pritarel.tma.base.repository.ContentRepository
import com.pritarel.tma.base.repository.FlightRepository
import com.pritarel.tma.base.repository.StationRepository
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import app.home.BookingCardsErrorHandler
import app.home.BookingCardsResultHandler
import app.home.HomeResetTask
import app.home.LastSearchesDedupe
import app.home.ShowProgressOnStart
import com.pritarel.tma.base.models.booking.BookingCardReference
import io.reactivex.disposables.CompositeDisposable
import com.pritarel.tma.base.repository.UserRepository

class HomeViewModel constructor(
    val bookingRepository: BookingRepository,
    contentRepository: ContentRepository,
    private val contentPromotionsRepository: ContentPromotionsRepository,
    private val contentDestinationsRepository: ContentDestinationsRepository,
    private val userRepository: UserRepository,
    val stationRepository: StationRepository,
    val flightRepository: FlightRepository,
    private val schedulersFacade: SchedulersFacade,

) : ViewModel() {

    /**
     * The CompositeDisposable is built only when serviceLazy.value is first read, and the same instance is reused
     * after that.
     */
    val serviceLazy = lazy {
        CompositeDisposable()
    }
    val promotionsLiveData = SingleLiveEvent<Resource<List<ContentFirestorePromotion>>>()
    val destinationsLiveData = SingleLiveEvent<Resource<List<ContentFirestoreDestination>>>()
    val bookingCardsLiveData = SingleLiveEvent<Resource<ArrayList<BookingCard>>>()


    val loadingEvent = SingleLiveEvent<Boolean>()
    val loading = MutableLiveData<Boolean>()

    /**
     * The promotions loaded at the start, in the device language.
     */
    fun loadPromotions() {
        // Wraps whatever list the repository holds right now as a success, so this path has no
        // loading or error state.
        promotionsLiveData.postValue(Resource.success(contentPromotionsRepository.promotions))
    }

    /**
     * The last three searches, each route and dates once, into flightRepository.lastSearches.
     */
    fun loadLastSearches() {
        // There is no observeOn, so the dedupe handler runs on an io scheduler thread. The error
        // consumer is empty, so a failed load reaches no UI field.
        serviceLazy.value.add(
            flightRepository.loadLastSearches()
                .subscribeOn(schedulersFacade.io())
                .subscribe({ LastSearchesDedupe(this)(it) }, { })
        )
    }

    /**
     * The member's booking cards, with those of the bookings kept on this device; the next one that
     * has not departed goes to bookingCardsLiveData.
     */
    fun loadBookingCards() {
        val references = bookingRepository.getAnonymousBookings().map {
            // Each stored booking becomes its reference plus the first passenger's last name, or
            // an empty string when the name or its last part is null. first() throws if a booking
            // has no passengers.
            BookingCardReference(it.reference, it.passengers.first().name?.last ?: "")
        }
        // A logged-out user with no stored bookings has nothing to look up, so no request is made.
        // A logged-in user with zero stored references still queries.
        if (!userRepository.isUserLoggedIn() && references.isEmpty()) return
        // singleOrError passes on only a stream that emits exactly one list, and an empty or
        // multi-item stream goes to the error handler. Progress starts on subscribe, and
        // HomeResetTask runs in doFinally after success, error or dispose.
        serviceLazy.value.add(
            bookingRepository.getBookingCardsForUser(references, true).singleOrError()
                .subscribeOn(schedulersFacade.io())
                .doOnSubscribe(ShowProgressOnStart(this))
                .doFinally(HomeResetTask(this))
                .subscribe(BookingCardsResultHandler(this), BookingCardsErrorHandler(this))
        )
    }

    override fun onCleared() {
        // Reading value here builds the disposable if no load ever ran. clear() disposes the
        // current subscriptions and leaves the container usable.
        serviceLazy.value.clear()
    }
}
