/*
 * Shared view model for the main screens: screens observe its LiveData and SingleLiveEvent fields,
 * and its methods call the injected repositories and post the results back to those fields. Work
 * runs either as coroutines in viewModelScope on the IO dispatcher, or as RxJava chains that
 * subscribe on schedulersFacade.io(), are observed on its ui() scheduler and are kept in
 * compositeDisposable until onCleared. Booking cards, comments and the cart go through
 * bookingRepository, whose cartRequest and result LiveData several methods here read and write.
 * loadInitialData clears the cached ETags when the stored version string differs and starts the
 * localization load, and loadAppConfig hands the remaining loads to InitialDataLoader.
 */
package com.drarelio.android.ui.main

import app.tracking.AnalyticsTracker
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.main.FetchBookingCoroutine
import android.content.Context
import app.main.InitialDataLoader
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.accesstoken.captcha.CaptchaAssistant
import com.pritarel.tma.base.models.BaseError
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.boardingpass.BoardingPass
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.booking.BookingCardReference
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.content.ContentFirestoreDestination
import com.pritarel.tma.base.models.country.MCPCurrencyRate
import com.pritarel.tma.base.models.flight.SearchFlightForm
import com.pritarel.tma.base.models.shared.PaxPrice
import com.pritarel.tma.base.models.tool.ImagePicker
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.repository.ArbitraryValueRepository
import com.pritarel.tma.base.repository.BoardingPassRepository
import com.pritarel.tma.base.repository.BookingRepository
import com.pritarel.tma.base.repository.CarriersRepository
import com.pritarel.tma.base.repository.ConfigurationsRepository
import com.pritarel.tma.base.repository.ContentDestinationsRepository
import com.pritarel.tma.base.repository.ContentPromotionsRepository
import com.pritarel.tma.base.repository.ContentRepository
import com.pritarel.tma.base.repository.ContentSecurityRepository
import com.pritarel.tma.base.repository.CountryRepository
import com.pritarel.tma.base.repository.CurrenciesRepository
import com.pritarel.tma.base.repository.FlightRepository
import com.pritarel.tma.base.repository.InsuranceRepository
import com.pritarel.tma.base.repository.LocalizationRepository
import com.pritarel.tma.base.repository.SeatRepository
import com.pritarel.tma.base.repository.SettingsRepository
import com.pritarel.tma.base.repository.SsrGroupRepository
import com.pritarel.tma.base.repository.SsrRepository
import com.pritarel.tma.base.repository.StationRepository
import com.pritarel.tma.base.repository.UserRepository
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import app.booking.utils.getExchangeRate
import app.booking.utils.SeatCache
import eventparams.EventParam
import app.checkin.CheckInGlobals
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import app.http.CartPriceHelper
import java.io.File
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar

/**
 * Many repositories are public vals, so code that is given this view model, such as the helpers
 * built with this@MainViewModel, can reach them directly; remoteConfig is only a constructor
 * parameter and is read once, to set integrityBlocked.
 */
class MainViewModel(
    private val hkePreference: TMAPreferences,
    val userRepository: UserRepository,
    val bookingRepository: BookingRepository,
    val contentRepository: ContentRepository,
    val contentPromotionsRepository: ContentPromotionsRepository,
    val contentDestinationsRepository: ContentDestinationsRepository,
    val contentSecurityRepository: ContentSecurityRepository,
    internal val flightRepository: FlightRepository,
    val localizationRepository: LocalizationRepository,
    val stationRepository: StationRepository,
    val ssrGroupRepository: SsrGroupRepository,
    val ssrRepository: SsrRepository,
    val schedulersFacade: SchedulersFacade,
    val countryRepository: CountryRepository,
    val seatRepository: SeatRepository,
    val carriersRepository: CarriersRepository,
    internal val boardingPassRepository: BoardingPassRepository,
    val currenciesRepository: CurrenciesRepository,
    private val settingsRepository: SettingsRepository,
    val arbitraryValueRepository: ArbitraryValueRepository,
    val insuranceRepository: InsuranceRepository,
    val configurationsRepository: ConfigurationsRepository,
    remoteConfig: RemoteConfig,
    private val captchaAssistant: CaptchaAssistant
) : ViewModel() {

    /**
     * Created on first use; the Rx subscriptions started in loadBookingCards and
     * refreshBookingCards are added here so that onCleared can dispose of them.
     */
    val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun onCleared() {
        // clear() disposes every added subscription and leaves the container usable; coroutines in
        // viewModelScope are cancelled by ViewModel itself when it is cleared.
        compositeDisposable.clear()
        super.onCleared()
    }

    var tag = this.toString()
    /**
     * Both are set to the moment the view model is created, and Calendar is mutable, so a caller
     * that changes one in place changes it for every screen that shares this instance.
     */
    var selectedDate: Calendar = Calendar.getInstance()
    var currentDate: Calendar = Calendar.getInstance()
    var user: Profile = Profile()
    var extras: MutableMap<String, String> = mutableMapOf()

    val pageIndex = MutableLiveData(0)
    val loading = MutableLiveData<Boolean>()
    val dialogEvent = SingleLiveEvent<Boolean>()
    val progressEvent = SingleLiveEvent<Int>()
    val successEvent = SingleLiveEvent<Boolean>()
    val finishEvent = SingleLiveEvent<Boolean>()

    val cartResult = SingleLiveEvent<Resource<CartRequest>>()

    val insuranceResult = SingleLiveEvent<Resource<Boolean>>()
    val seatResult = SingleLiveEvent<Resource<Boolean>>()

    val feeResult = SingleLiveEvent<Resource<Boolean>>()

    /**
     * In a property initializer the constructor parameter remoteConfig takes precedence over the
     * property of the same name declared below, so this reads RemoteConfig.blockObservable and not
     * the arbitrary value repository.
     */
    val integrityBlocked = remoteConfig.blockObservable

    /**
     * Read-only accessors for constructor values that are private.
     */
    val preferences: TMAPreferences get() = hkePreference
    val captchaManager: CaptchaAssistant get() = captchaAssistant

    /** The remote switches ("maintenance", ...) come with the arbitrary values. */
    val remoteConfig: ArbitraryValueRepository get() = arbitraryValueRepository
    var isSplashScreen = true

    /** Each start-up load adds one when it ends, with or without an error; the splash leaves at 16. */
    val loadingProgress = SingleLiveEvent<Int>()
    /**
     * The same object as loadingProgress under a second name, so observers of either one receive
     * the same posts.
     */
    val loadingEvent: SingleLiveEvent<Int> get() = loadingProgress
    val isLoading = MutableLiveData<Boolean>()
    val initialLoadResult = MutableLiveData<Resource<Boolean>>()

    val commentResult = SingleLiveEvent<Resource<Boolean>>()

    val retryCount = SingleLiveEvent<Int>()
    val cancelEvent = SingleLiveEvent<Boolean>()

    var imagePicker: ImagePicker = ImagePicker()
    val bitmap = MutableLiveData<Bitmap>()
    val imageLoaded = MutableLiveData<Boolean>()

    val bookingLive = MutableLiveData<Resource<Booking>>()

    val boardingPassesResult = SingleLiveEvent<Resource<ArrayList<BoardingPass>>>()
    val logoutEvent = SingleLiveEvent<Boolean>()
    val eventParams = MutableLiveData<List<EventParam>>()

    val destinationsResult = SingleLiveEvent<Resource<List<ContentFirestoreDestination>>>()
    val destinationIndex = SingleLiveEvent<Int>()
    var flag = false
    val exchangeRate = MutableLiveData<MCPCurrencyRate>()

    /**
     * The same object as boardingPassesResult, typed with a star projection; generics are erased
     * at run time, which is why the cast needs the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    val boardingPasses: SingleLiveEvent<Resource<*>> get() = boardingPassesResult as SingleLiveEvent<Resource<*>>
    val arbitraryValueLoaded = SingleLiveEvent<Resource<Boolean>>()
    val ssrAvailabilityResult = SingleLiveEvent<Resource<Boolean>>()

    val destinationContents: SingleLiveEvent<Resource<List<ContentFirestoreDestination>>> get() = destinationsResult

    fun getDestinationName(code: String): String = stationRepository.getStationName(code)

    /**
     * Builds one reference per booking from its reference and the first passenger's last name, or
     * an empty name when either is null; first() throws when a booking has no passengers.
     */
    private fun loadBookingCards(bookings: List<Booking>) {
        val refs = arrayListOf<BookingCardReference>()
        bookings.forEach {
            refs.add(
                BookingCardReference(
                    it.reference,
                    it.passengers.first().name?.last ?: ""
                )
            )
        }
        // With no bookings it makes no request and posts a success with null data at once.
        if (refs.isEmpty()) {
            bookingRepository.bookingCardsResult.postValue(Resource.success(null))
        } else {
            // loading is posted true on subscription and false when the stream ends by success,
            // error or disposal.
            compositeDisposable.add(bookingRepository.getBookingCards(refs, true)
                .subscribeOn(schedulersFacade.io())
                .observeOn(schedulersFacade.ui())
                .doOnSubscribe { loading.postValue(true) }
                .doFinally { loading.postValue(false) }
                .subscribe({
                    bookingRepository.bookingCardsResult.postValue(it)
                }, {
                    // A failed stream becomes an error resource that carries only the throwable's
                    // localized message.
                    bookingRepository.bookingCardsResult.postValue(Resource.error(it.localizedMessage))
                })
            )
        }
    }

    /**
     * The request runs on the IO dispatcher. On a successful response with a body, the returned
     * comments replace those in the repository's cartRequest and in the booking held by
     * bookingLive, and CheckInGlobals.flagEvent is posted.
     */
    fun addComment(pnr: String, lastName: String, comments: List<String>, callback: (Boolean) -> Unit) {
        loading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                bookingRepository.addComment(pnr, lastName, comments)
            }.onSuccess { result ->
                if (result.isSuccessful && result.body() != null) {
                    val booking: Booking = result.body()!!
                    // The lists are cleared and refilled rather than replaced, so anything holding
                    // the same list sees the new comments; a null list from the server leaves them
                    // empty.
                    bookingRepository.cartRequest.bookingComments.clear()
                    bookingRepository.cartRequest.bookingComments.addAll(booking.bookingComments ?: arrayListOf())
                    // The booking inside bookingLive is changed in place and no new value is
                    // posted, so current observers are not notified and only later readers see the
                    // change.
                    bookingLive.value?.data?.bookingComments?.clear()
                    bookingLive.value?.data?.bookingComments?.addAll(booking.bookingComments ?: arrayListOf())
                    bookingRepository.cartRequest.bookingComments.joinToString(transform = { comment ->
                            "${comment.commentText}\n"
                        })
                    CheckInGlobals.flagEvent.postValue(true)
                }
                // The callback reports whether the booking holds a "PB" SSR.
                withContext(Dispatchers.Main) {
                    // This reads the body even when the response was not successful; a null body,
                    // null ssrs or no matching code gives false.
                    callback.invoke(
                        result.body()?.ssrs?.firstOrNull { it.code.startsWith("PB") } != null
                    )
                }
                // withContext suspends until the callback has returned, so loading turns false
                // only after the callback has run on the main thread.
                loading.postValue(false)
            }.onFailure {
                // Only exceptions thrown by the addComment request reach this branch, because
                // onSuccess runs outside runCatching; the callback then gets false.
                loading.postValue(false)
                withContext(Dispatchers.Main) {
                    callback.invoke(false)
                }
            }
        }
    }

    /**
     * The search form's currency, which is also the target currency of any cart conversion below.
     */
    fun getCurrency(): String {
        return flightRepository.searchFlightForm.currency
    }

    fun createCart(flow: TMAFlowType) {
        // Sorts each journey's products and adds a missing infant price before the cart is created.
        bookingRepository.cartRequest.journeys.forEach { journey ->
            journey.segments.forEach {
                if (journey.products.size > 0) {
                    if (journey.products.size > 1) {
                        // Products are ordered by the booking class of their first fare; each
                        // product needs at least one fare, since first() throws otherwise.
                        journey.products.sortBy { it.fares.first().bookingClass }
                    }
                    // Only the first product is checked. Example: its pax counts add up to 2,
                    // totalWithInf() returns 3, nbInfants is 1 and it has no INF entry, so an INF
                    // PaxPrice with count 1 in the search currency is added; the cast throws if
                    // paxPrices is not backed by a mutable list.
                    if (journey.products.first().paxPrices.sumBy {
                            it.count
                        } != flightRepository.searchFlightForm.ticket.totalWithInf() && flightRepository.searchFlightForm.ticket.nbInfants > 0) {
                        if (journey.products.first().paxPrices.find { it.paxType == "INF" } == null) {
                            (journey.products.first().paxPrices as MutableList).add(
                                PaxPrice(
                                    getSearchFlightForm().currency,
                                    paxType = "INF",
                                    count = flightRepository.searchFlightForm.ticket.nbInfants
                                )
                            )
                        }
                    }
                }
            }
        }
        // The product edits above run on the calling thread and finish before this coroutine
        // starts the request.
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                loading.postValue(true)
                bookingRepository.createCart()
            }.onSuccess { cartCallback ->
                if (cartCallback.isSuccessful) {
                    val cart = cartCallback.body()
                    if (cart != null) {
                        // When a rate applies, the cart is converted to the search form's currency
                        // before it becomes the repository's cartRequest; originalCart is then
                        // reset and observableCart receives the new cart.
                        val exchangeRate =
                            getConversionRate(flow, cart.currency)
                        if (exchangeRate != null) {
                            CartPriceHelper.convertCart(
                                cart,
                                exchangeRate,
                                getCurrency(),
                                currenciesRepository
                            )
                        }
                        bookingRepository.cartRequest = cart
                        bookingRepository.originalCart = null
                        bookingRepository.observableCart.postValue(cart)
                        AnalyticsTracker.trackScreen("SelectFlight", cart, null)
                    }
                }
                // Posted for every response, successful or not, with the raw response wrapped in a
                // Resource.
                cartResult.postValue(Resource(cartCallback))
                loading.postValue(false)
            }.onFailure {
                // Only exceptions thrown by createCart() reach this branch; code inside onSuccess
                // runs outside runCatching.
                cartResult.postValue(Resource.error(""))
                loading.postValue(false)
            }
        }
    }

    fun setBookingState(state: BookingState) {
        // setValue must run on the main thread, and observers see the change at once;
        // getBookingState returns the repository's LiveData itself, not a copy.
        bookingRepository.bookingState.value = state
    }

    fun getBookingState(): MutableLiveData<BookingState> {
        return bookingRepository.bookingState
    }

    fun getConversionRate(
        tmaFlowType: TMAFlowType,
        originalCurrencyCode: String
    ): BigDecimal? {
        // A rate is only looked up in the booking flow and only when the two currencies differ.
        // Example: an EUR cart with USD as the form's currency in BOOKING calls
        // getExchangeRate(EUR, USD, SeatCache.price); the same cart in another flow, or a USD
        // cart, gives null and no conversion.
        return if (originalCurrencyCode != getCurrency() && tmaFlowType == TMAFlowType.BOOKING) {
            currenciesRepository.getExchangeRate(
                originalCurrencyCode,
                getCurrency(),
                SeatCache.price
            )
        } else {
            null
        }
    }

    fun getDestinationHtml(code: String): String {
        // Reads only the latest value of destinationsResult, and only when it is a success; the
        // first destination whose code matches exactly wins, and an empty string is returned when
        // the load has not succeeded or no code matches.
        if (destinationsResult.value?.status == Resource.Status.SUCCESS) {
            destinationsResult.value?.data?.forEach {
                if (code == it.code) {
                    return it.html
                }
            }
        }
        return ""
    }

    fun getSearchFlightForm(): SearchFlightForm {
        return flightRepository.searchFlightForm
    }

    fun loadInitialData() {
        loading.postValue(true)
        // Cached ETags are dropped when the stored app version differs from this one.
        val savedVersion = hkePreference.mSharedPreferences.getString(hkePreference.versionKey, "-")
        if (savedVersion != null && savedVersion != "421 421 (3.3.6)") {
            // commit() writes each change to disk before it returns, so these lines block the
            // calling thread.
            hkePreference.mSharedPreferences.edit().remove("etag_ssr").commit()
            hkePreference.mSharedPreferences.edit().remove("etag_currencies").commit()
            hkePreference.mSharedPreferences.edit().remove("etag_fees").commit()
            hkePreference.mSharedPreferences.edit().remove("etag_seatConfig").commit()
            hkePreference.mSharedPreferences.edit().remove("etag_fares").commit()
            hkePreference.mSharedPreferences.edit().remove("etag_bookingClass").commit()
            hkePreference.mSharedPreferences.edit().remove("etag_configurations").commit()
            hkePreference.mSharedPreferences.edit().remove("etag_localizations").commit()
            hkePreference.mSharedPreferences.edit().remove("etag_ssrGroup").commit()
            hkePreference.mSharedPreferences.edit().remove("etag_arbitraryValue").commit()
            hkePreference.mSharedPreferences.edit().remove("etag_contentDestinations").commit()
            hkePreference.mSharedPreferences.edit().remove("etag_stations").commit()
            hkePreference.mSharedPreferences.edit().remove("etag_contentPromotions").commit()
            hkePreference.mSharedPreferences.edit().remove("etag_countries").commit()
            hkePreference.mSharedPreferences.edit().remove("etag_contentSecurity").commit()
            hkePreference.mSharedPreferences.edit().remove("etag_insurance").commit()
            hkePreference.mSharedPreferences.edit().remove("etag_carriers").commit()
            // The new version is written last, so if the process stops during the removals, the
            // next start still sees the old value and clears the ETags again.
            hkePreference.mSharedPreferences.edit().putString(hkePreference.versionKey, "421 421 (3.3.6)").commit()
        }
        localizationRepository.loadFireStoreLocalizations(hkePreference)
    }

    /** The user, the companions and the fifteen content loads, after the localizations. */
    suspend fun loadAppConfig(context: Context) = coroutineScope {
        // coroutineScope returns only once every coroutine that load starts in this scope has
        // finished; a failing child cancels the others and its exception is rethrown to the
        // caller.
        InitialDataLoader(this@MainViewModel, context).load(this)
    }

    fun clearImage() {
        // Frees the bitmap's pixel memory and drops the LiveData's reference to the recycled
        // bitmap.
        if (bitmap.value != null) {
            bitmap.value?.recycle()
            bitmap.postValue(null)
        }
        // Deletes the picked image's file when a path is set, ignoring the result of delete(); the
        // new ImagePicker leaves no stale path behind.
        if (!TextUtils.isEmpty(imagePicker.imagePath)) {
            File(imagePicker.imagePath).delete()
        }
        imagePicker = ImagePicker()
    }

    fun fetchBooking(
        reference: String,
        firstName: String,
        lastName: String
    ) {
        // FetchBookingCoroutine runs as the coroutine's block on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            // The arguments go in the order reference, lastName, true, firstName, which differs
            // from this method's own parameter order.
            FetchBookingCoroutine(this, this@MainViewModel, reference, lastName, true, firstName)()
        }
    }

    fun refreshBookingCards(loadAll: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val refs = arrayListOf<BookingCardReference>()
            try {
                // References come from the anonymous bookings the repository keeps; a booking
                // without passengers makes first() throw, and the catch below turns that into an
                // error resource.
                bookingRepository.getAnonymousBookings().forEach {
                    refs.add(
                        BookingCardReference(
                            it.reference,
                            it.passengers.first().name?.last ?: ""
                        )
                    )
                }
                // Example: signed out with two anonymous bookings, the request carries two
                // references; signed in with none, it goes out with an empty list; signed out with
                // none, an empty success is posted instead.
                if (userRepository.isUserLoggedIn() || refs.isNotEmpty()) {
                    compositeDisposable.add(
                        bookingRepository.getBookingCardsForUser(refs, loadAll)
                            .subscribeOn(schedulersFacade.io())
                            .observeOn(schedulersFacade.ui())
                            .doOnSubscribe { loading.postValue(true) }
                            .doFinally { loading.postValue(false) }
                            .subscribe({
                                // Successful and unsuccessful resources are both posted unchanged,
                                // and readers tell them apart by the resource itself.
                                if (it.isSuccessful) {
                                    bookingRepository.bookingCardsResult.postValue(it)
                                } else {
                                    it.error.errorCode
                                    bookingRepository.bookingCardsResult.postValue(it)
                                }
                            }, { error ->
                                loading.postValue(false)
                                // Errors from the stream arrive here, not in the catch block, and
                                // become an error with code -1 and an empty list, the same shape
                                // the catch block posts.
                                bookingRepository.bookingCardsResult.postValue(
                                    Resource.error(
                                        BaseError(-1, error.localizedMessage),
                                        arrayListOf()
                                    )
                                )
                            }))
                } else {
                    if (refs.isEmpty()) {
                        bookingRepository.bookingCardsResult.postValue(Resource.success(null))
                    } else {
                        loadBookingCards(bookingRepository.getAnonymousBookings())
                    }
                }
            } catch (e: Throwable) {
                // Failures while requesting the booking cards are posted as an error.
                bookingRepository.bookingCardsResult.postValue(
                    Resource.error(
                        BaseError(-1, e.localizedMessage),
                        arrayListOf()
                    )
                )
            }
        }
    }

    /** Whether a member is signed in, as the member screen last reported it. */
    val loginState = MutableLiveData<Boolean>()

    fun updateLoginState(loggedIn: Boolean) {
        // postValue can be called from any thread; when several posts come before the main thread
        // runs, observers receive only the last one.
        loginState.postValue(loggedIn)
    }

    /** Posted by the newsletter subscription when it ends: true when subscribed, false on failure. */
    val newsLetterResult = MutableLiveData<Boolean?>()

    /** The stations with routes, posted when the destination list opens. */
    val destinationsEvent = SingleLiveEvent<Resource<List<com.pritarel.tma.base.models.station.Station>>>()

    /**
     * Accepts a null code and passes it on to the station repository unchanged.
     */
    fun getStationName(code: String?): String = stationRepository.getStationName(code)

    /** Asks the settings screen to rebuild its preferences. */
    val settingsRefreshEvent = SingleLiveEvent<Boolean>()

    val languageUpdated = MutableLiveData<Boolean>()

    fun refreshSettings() {
        // Posts to settingsRefreshEvent, so it can be called from any thread.
        settingsRefreshEvent.postValue(true)
    }

    fun loadCurrencies() {
        // LoadCurrenciesCoroutine is built with this view model and invoked on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) { app.main.LoadCurrenciesCoroutine(this@MainViewModel)() }
    }
    /** The tab of the Book tab's search form: 0 one-way, 1 return, 2 multi-city. */
    val selectedSearchTab = MutableLiveData<Int>()
    // My Trips (trips part): the names its screens call
    val sessionResult = SingleLiveEvent<Boolean>()
    val retrievedBookingResults = MutableLiveData<List<Booking>?>()
    val properties: BookingRepository get() = bookingRepository
    /**
     * A second name for refreshBookingCards; it returns nothing, and its results arrive through
     * bookingRepository.bookingCardsResult.
     */
    fun getBooking(loadAll: Boolean) = refreshBookingCards(loadAll)
    /** A booking retrieved by reference and name is stored by the repository; My Trips reloads its cards as the dialog closes. */
    fun setRetrievedBookings(bookings: List<Booking>) {
        // Posted, so observers receive the list on the main thread after this call returns.
        retrievedBookingResults.postValue(bookings)
    }
    val showProgress: MutableLiveData<Boolean> get() = loading
    /** POST api/v1/post-checkin/comments: the boarding pass's fragile-items answer, under the name it calls. */
    fun addBookingComments(pnr: String, lastName: String, comments: List<String>, callback: (Boolean) -> Unit) = addComment(pnr, lastName, comments, callback)

    /** The pairs that the payment screen hands on in the booking flow. */
    val pairs = MutableLiveData<List<Any?>>()

    /** Whether the flight schedule is on show. */
    val isShowingSchedule = MutableLiveData<Boolean>()

    /** Whether the add-ons page view of the booking flow has been reported. */
    val addonsTrackedState = MutableLiveData<Boolean>()
    /** Set when a booking change has refreshed the trips list. */
    var tripsUpdated = false
    /**
     * A plain setter for tripsUpdated; nothing here reads the flag or resets it.
     */
    fun setUpdated(updated: Boolean) { tripsUpdated = updated }
}
