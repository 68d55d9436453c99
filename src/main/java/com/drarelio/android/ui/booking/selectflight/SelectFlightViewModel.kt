/*
 * Fetches low-fare calendars and flight availability through FlightRepository, converts their
 * prices into the app currency when an exchange rate exists, and prices the cart once a fare is
 * picked for each journey the search needs. Each network call runs on the io scheduler, is
 * observed on the ui scheduler, sets loading while it runs and is added to the shared disposables,
 * which onCleared disposes. Results go out through LiveData: lowFares, the repository's
 * availabilityResult and searchResult, and cartResult. search sets searchFlightForm.currency
 * before querying, and appCurrency and getConversionRate read that value back for every response.
 * requestHistory and freshSearch sit in the companion object, so every instance shares them.
 */
package com.drarelio.android.ui.booking.selectflight

import com.pritarel.tma.base.repository.UserRepository
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import android.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.drarelio.android.R
import com.pritarel.tma.base.fragments.BaseFragmentHilt
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.flight.LowFareRequest
import com.pritarel.tma.base.models.flight.LowFareResponse
import com.pritarel.tma.base.models.flight.SearchFlightForm
import com.pritarel.tma.base.models.flight.SearchItem
import com.pritarel.tma.base.models.flight.SearchResult
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.shared.Product
import com.pritarel.tma.base.models.utils.TMADateUtils
import com.pritarel.tma.base.repository.ArbitraryValueRepository
import com.pritarel.tma.base.repository.BookingRepository
import com.pritarel.tma.base.repository.CarriersRepository
import com.pritarel.tma.base.repository.ContentRepository
import com.pritarel.tma.base.repository.CountryRepository
import com.pritarel.tma.base.repository.CurrenciesRepository
import com.pritarel.tma.base.repository.FlightRepository
import com.pritarel.tma.base.repository.LocalizationRepository
import com.pritarel.tma.base.repository.StationRepository
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import app.selectflight.FlightSortOption
import io.reactivex.disposables.CompositeDisposable
import app.http.CartPriceHelper
import app.selectflight.JourneyDepartureComparator
import app.pricing.Tracker
import app.booking.utils.SeatCache
import app.booking.utils.getExchangeRate
import app.booking.utils.normalizeForComparison
import java.math.BigDecimal
import java.util.Collections
import java.util.Date
import java.util.TimeZone

/**
 * Every constructor argument except carriersRepository is kept as a public property.
 */
class SelectFlightViewModel(
        val bookingRepository: BookingRepository,
        val contentRepository: ContentRepository,
        val userRepository: UserRepository,
        val stationRepository: StationRepository,
        val flightRepository: FlightRepository,
        carriersRepository: CarriersRepository,
        val arbitraryValueRepository: ArbitraryValueRepository,
        val schedulersFacade: SchedulersFacade,
        val countryRepository: CountryRepository,
        val currenciesRepository: CurrenciesRepository,
        val localizationRepository: LocalizationRepository
) : ViewModel() {

    companion object {
        // Low fare requests that were answered without applying the user's balance
        @JvmField
        val requestHistory = ArrayList<LowFareRequest>()

        /**
         * search sets this back to true whenever it is called with translationNeeded; as a
         * companion field it outlives any single view model.
         */
        @JvmField
        var freshSearch = true
    }

    /**
     * Replaced on every search call with the fragment that started that search.
     */
    var sourceFragment: BaseFragmentHilt? = null

    var position = 0

    /**
     * Read from the form on each access, so it follows any currency that search writes into the
     * form.
     */
    val appCurrency: String
        get() = flightRepository.searchFlightForm.currency

    /**
     * Lazy so that no CompositeDisposable is created until the first subscription; onCleared
     * checks isInitialized so it does not create one only to dispose it.
     */
    val disposables: Lazy<CompositeDisposable> = lazy { CompositeDisposable() }

    override fun onCleared() {
        if (disposables.isInitialized()) disposables.value.dispose()
        super.onCleared()
    }

    val loading: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Posted only by selectProduct, with either the priced cart or an error.
     */
    val cartResult = SingleLiveEvent<Resource<CartRequest>>()

    val lowFares = SingleLiveEvent<Resource<LowFareResponse>>()
    /**
     * Filled by getLowFare with each successful response under its request; nothing in this class
     * removes entries.
     */
    val lowFareCache = LinkedHashMap<LowFareRequest, LowFareResponse>()

    val amount: MutableLiveData<BigDecimal> = MutableLiveData()
    /**
     * Nullable; getLowFare treats null as zero, and only a value above zero is applied to low
     * fares.
     */
    var balance: BigDecimal? = BigDecimal.ZERO

    var currentJourney: Journey = Journey()
    val defaultJourney: Journey = Journey()

    val outboundSortOption: MutableLiveData<FlightSortOption>
    val inboundSortOption: MutableLiveData<FlightSortOption>

    /**
     * Both directions start on DIRECT but keep separate LiveData, so changing one sort order
     * leaves the other as it was.
     */
    init {
        val initialTime = FlightSortOption.DIRECT

        outboundSortOption = MutableLiveData(initialTime)
        inboundSortOption = MutableLiveData(initialTime)
    }

    /**
     * search uses it to sort the outbound and inbound lists before a result is cached and posted.
     */
    val journeyComparator = JourneyDepartureComparator<Journey>()

    /**
     * Returns a rate only in the booking flow when the response currency differs from the app
     * currency. Example: app currency EUR, response in USD, BOOKING gives the repository's
     * USD-to-EUR rate; a response in EUR, or any other flow, gives null and callers leave prices
     * as they are.
     */
    fun getConversionRate(tmaFlowType: TMAFlowType, originalCurrencyCode: String): BigDecimal? {
        return if (originalCurrencyCode != appCurrency && tmaFlowType == TMAFlowType.BOOKING) {
            currenciesRepository.getExchangeRate(originalCurrencyCode, appCurrency, SeatCache.price)
        } else null
    }

    fun parseTime(time: String, format: String, stationCode: String): Date {
        getStationTimeZone(stationCode)
        return TMADateUtils.parseTime(time, format)
    }

    /**
     * Starts from hk_purple and overrides it only when the "fare_color_scheme" map has an entry
     * for the fare id, looked up under "-" when the id is null; the entry must be a string that
     * Color.parseColor accepts.
     */
    fun getFareColor(context: Context, fareId: String?): Int {
        var color = ContextCompat.getColor(context, R.color.hk_purple)
        arbitraryValueRepository.getArbitraryValueFromId("fare_color_scheme")?.let {
            it[fareId ?: "-"]?.let { value -> color = Color.parseColor(value) }
        }
        return color
    }

    /**
     * Builds a low-fare request from the shared search form plus the given dates and stay limits,
     * sends it, and reports the answer on lowFares.
     */
    fun getLowFare(context: Context, outbounddate: Date, inboundDate: Date?, minStay: Int, maxStay: Int) {
        val searchFlightForm = flightRepository.searchFlightForm

        val homeRange = ArrayList<String>()
        val homePax = ArrayList<Int>()

        // Only passenger types with a positive count are sent, and the two lists stay parallel.
        // Example: 2 adults, 0 children, 1 infant gives ["ADT", "INF"] and [2, 1].
        if (searchFlightForm.ticket.nbAdults > 0) {
            homeRange.add("ADT")
            homePax.add(searchFlightForm.ticket.nbAdults)
        }
        if (searchFlightForm.ticket.nbChildren > 0) {
            homeRange.add("CHD")
            homePax.add(searchFlightForm.ticket.nbChildren)
        }
        if (searchFlightForm.ticket.nbInfants > 0) {
            homeRange.add("INF")
            homePax.add(searchFlightForm.ticket.nbInfants)
        }

        // An inbound date before the outbound date is moved to the outbound date
        val inbound = if (inboundDate != null && inboundDate.before(outbounddate)) outbounddate else inboundDate

        // The request currency comes from the country of the origin station; with no matching
        // country it is an empty string.
        val station = stationRepository.getStation(searchFlightForm.origin)
        var currencyCode = countryRepository.countries.firstOrNull { it.countryCode == station.country }?.currencyCode
                ?: ""
        // The inbound date string is empty for a one-way search; otherwise it is the adjusted
        // inbound, so it is never earlier than the outbound.
        val request = LowFareRequest(
                currencyCode,
                searchFlightForm.origin,
                searchFlightForm.destination,
                TMADateUtils.formatServerBirthday().format(outbounddate),
                if (inboundDate != null) TMADateUtils.formatServerBirthday().format(inbound) else "",
                homePax,
                homeRange,
                0,
                0,
                minStay,
                maxStay,
                searchFlightForm.promoCode,
                false,
                searchFlightForm.secondOrigin,
                searchFlightForm.secondDestination)

        flightRepository.getLowFare(request)
                .subscribeOn(schedulersFacade.io())
                .observeOn(schedulersFacade.ui())
                .doOnSubscribe {
                    loading.postValue(true)
                }.doFinally {
                    loading.postValue(false)
                }.subscribe({ resource ->
                    if (resource.isSuccessful && resource.data != null) {
                        // The response is converted only when getConversionRate gives a rate, that
                        // is, when its currency differs from the app currency.
                        resource.data?.let {
                            var currency = it.currencyCode
                            getConversionRate(tmaFlowType = TMAFlowType.BOOKING, originalCurrencyCode = currency).let { rate ->
                                rate?.run {
                                    CartPriceHelper.convertLowFareResponse(it, this, appCurrency)
                                }
                            }
                            // A logged-in user with a positive balance gets it applied to the
                            // response; in every other case, including a null balance, the request
                            // is added to requestHistory instead.
                            if (userRepository.isUserLoggedIn()) {
                                if ((balance ?: BigDecimal.ZERO) > BigDecimal.ZERO) {
                                    Tracker.applyBalance(it, balance)
                                } else {
                                    requestHistory.add(request)
                                }
                            } else
                                requestHistory.add(request)

                            // Cached after any conversion or balance step, whichever branch ran
                            // above.
                            lowFareCache[request] = it

                        }
                    }
                    // Posted for failures and for successes without data too, so observers always
                    // get an answer to each request.
                    lowFares.postValue(resource)

                }, {
                    // Stream errors go to lowFares with code -1.
                    lowFares.postValue(Resource.error<LowFareResponse>(-1, it.localizedMessage))

                }).let {
                    // Added to the shared composite so that onCleared ends the request if the view
                    // model goes away first.
                    disposables.value.add(it)
                }
    }

    fun getSearchFlightForm(): SearchFlightForm = flightRepository.searchFlightForm

    /**
     * Scans the cached results in order and returns the first whose form matches on route,
     * passenger counts, id, currency, trip type and the count, first and last of the selected
     * dates. Dates between the first and last are not compared, nor is the promo code. Returns
     * null when nothing matches.
     */
    fun getCachedSearchItem(searchFlightForm: SearchFlightForm): SearchItem? {
        flightRepository.searchResultsCache.forEach { sc ->
            val lsf = sc.searchFlightForm
            if (searchFlightForm.origin == lsf.origin &&
                    searchFlightForm.secondOrigin == lsf.secondOrigin &&
                    searchFlightForm.destination == lsf.destination &&
                    searchFlightForm.secondDestination == lsf.secondDestination &&
                    searchFlightForm.selectedDates.size == lsf.selectedDates.size &&
                    searchFlightForm.selectedDates.firstOrNull()?.time == lsf.selectedDates.firstOrNull()?.time &&
                    searchFlightForm.selectedDates.lastOrNull()?.time == lsf.selectedDates?.lastOrNull()?.time &&
                    searchFlightForm.id == lsf.id &&
                    searchFlightForm.currency == lsf.currency &&
                    searchFlightForm.isReturn == lsf.isReturn &&
                    searchFlightForm.ticket.nbAdults == lsf.ticket.nbAdults &&
                    searchFlightForm.ticket.nbChildren == lsf.ticket.nbChildren &&
                    searchFlightForm.ticket.nbInfants == lsf.ticket.nbInfants) {
                return sc
            }
        }

        return null
    }

    fun getStationTimeZone(destination: String): TimeZone {
        return stationRepository.getStationTimeZone(destination)
    }

    /**
     * Picks the display currency, runs the availability search and publishes the sorted, converted
     * result.
     */
    fun search(context: Context, translationNeeded: Boolean, fromCache: Boolean, sourceFragment: BaseFragmentHilt) {
        this.sourceFragment = sourceFragment

        // A search that needs translation starts a new session: earlier low-fare requests are
        // forgotten and freshSearch is set again.
        if (translationNeeded) {
            requestHistory.clear()
            freshSearch = true
        }

        val searchFlightForm = flightRepository.searchFlightForm

        val sharedPref = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)

        val flightCountryCode = stationRepository.getStation(searchFlightForm.origin).country

        // Missing preference reads as an empty string.
        val userCurrency = sharedPref.getString(context.getString(R.string.preference_currency), "") ?: ""
        val bookingCurrency = countryRepository.countries.firstOrNull { it.countryCode == flightCountryCode }?.currencyCode ?: ""

        // The user's currency wins only when a rate from the booking currency exists. Example:
        // booking in PLN, user in EUR, rate known gives EUR; no rate gives PLN and logs an
        // "error_mcp" event naming both currencies. Equal currencies use the user's.
        if (bookingCurrency != userCurrency) {

            if (currenciesRepository.getExchangeRate(bookingCurrency, userCurrency, SeatCache.price) != null) {
                searchFlightForm.currency = userCurrency
            } else {
                searchFlightForm.currency = bookingCurrency

                //Error Logging
                val bundle = Bundle()
                bundle.putString("userCurrency", userCurrency)
                bundle.putString("bookingCurrency", bookingCurrency)
                FirebaseAnalytics.getInstance(context).logEvent("error_mcp", bundle)
            }
        } else
            searchFlightForm.currency = userCurrency

        // fromCache is passed through to the repository.
        flightRepository.search(flightRepository.searchFlightForm, fromCache = fromCache)
                .subscribeOn(schedulersFacade.io())
                .observeOn(schedulersFacade.ui())
                .doOnSubscribe {
                    loading.postValue(true)
                }.doFinally {
                    loading.postValue(false)
                }.subscribe({ resource ->
                    if (resource.isSuccessful) {
                        // A success without data publishes nothing, so loading just turns off.
                        resource.data?.let { sr ->
                            val tR = SearchResult(sr.outbound, sr.inbound)

                            if (tR.outbound.isNotEmpty() || tR.inbound.isNotEmpty()) {
                                // The currency is read from the last outbound journey, or the last
                                // inbound one when there is no outbound.
                                val currency = if (tR.outbound.isNotEmpty()) tR.outbound.last().getCurrency() else tR.inbound.last().getCurrency()
                                val conversionRate = getConversionRate(tmaFlowType = TMAFlowType.BOOKING, originalCurrencyCode = currency)

                                // With a rate, every product that has a display price and at least
                                // one passenger price has both converted with the same rate;
                                // products missing either are skipped.
                                if (conversionRate != null) {
                                    if (tR.outbound.isNotEmpty()) {
                                        for (product in tR.outbound) {
                                            for (price in product.products) {
                                                if (price.displayPrice == null || price.paxPrices.size == 0)
                                                    continue

                                                CartPriceHelper.convertPrice(price.displayPrice ?: continue, conversionRate, appCurrency)
                                                for (paxPrice in price.paxPrices) {
                                                    CartPriceHelper.convertPrice(paxPrice, conversionRate, appCurrency)
                                                }
                                            }
                                        }
                                    }

                                    if (tR.inbound.isNotEmpty()) {
                                        for (product in tR.inbound) {
                                            for (price in product.products) {
                                                if (price.displayPrice == null || price.paxPrices.size == 0) {
                                                    continue
                                                }
                                                CartPriceHelper.convertPrice(price.displayPrice ?: continue, conversionRate, appCurrency)
                                                for (paxPrice in price.paxPrices) {
                                                    CartPriceHelper.convertPrice(paxPrice, conversionRate, appCurrency)
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    // With no rate, the form takes the response's currency unless
                                    // it is blank, so appCurrency then names the currency the
                                    // prices are really in. Example: form EUR, response USD, no
                                    // rate makes the form USD.
                                    if (!currency.isNullOrBlank()) {
                                        flightRepository.searchFlightForm.currency = currency.toString()
                                    } else
                                        flightRepository.searchFlightForm.currency = appCurrency
                                }
                            }

                            // The form is stored as it stands after the currency changes above,
                            // which is what getCachedSearchItem later compares against.
                            val searchItem = SearchItem(flightRepository.searchFlightForm.copy(), tR)
                            Collections.sort(searchItem.searchResult.outbound, journeyComparator)
                            Collections.sort(searchItem.searchResult.inbound, journeyComparator)
                            // Cached after sorting, so a later cache hit has the same order as
                            // this result.
                            flightRepository.searchResultsCache.add(searchItem)

                            flightRepository.availabilityResult.postValue(searchItem)
                            // Success goes out through availabilityResult and clears searchResult;
                            // failures and stream errors use searchResult instead.
                            flightRepository.searchResult.value = null
                        }
                    } else {
                        flightRepository.searchResult.postValue(resource)
                    }
                }, {
                    // Stream errors are reported with code -1.
                    flightRepository.searchResult.postValue(Resource.error<SearchResult>(-1, it.localizedMessage))
                }).let {
                    disposables.value.add(it)
                }
    }

    fun formatTime(time: String, format: String, stationCode: String): String {
        getStationTimeZone(stationCode)
        val formatted = TMADateUtils.formatTime(time, format)
        return formatted.normalizeForComparison()
    }

    /** The journey whose details are shown (FlightDetailsFragment). */
    var selectedOutbound: Journey = Journey()

    /** The journey whose fares are compared (CompareFareFragmentDialog). */
    var selectedInbound: Journey = Journey()

    /** The compare dialog's last tab: 0 the first fare, 1 the second, 2 none. */
    var selectedCompareTab: Int = 0

    /** The journeys picked for the cart with their fare: index 0 the outbound, 1 the inbound. */
    val selectedJourneys = arrayOfNulls<Journey>(2)

    /**
     * Puts the picked fare of a journey into the cart and, once every journey of the search has
     * one, prices the cart; the answer goes to cartResult.
     */
    fun selectProduct(journey: Journey, product: Product, inbound: Boolean) {
        // Stores a deep copy of the journey whose product list holds only the chosen product, at
        // index 1 for inbound and 0 for outbound; a new pick for the same direction replaces the
        // old one.
        selectedJourneys[if (inbound) 1 else 0] = journey.deepCopy().apply { products = mutableListOf(product) }
        // A one-way search needs only index 0, so a leftover inbound pick is ignored by take(1).
        // Example: a return search with only the outbound picked gives 1 journey, fewer than 2,
        // and returns without pricing.
        val needed = if (flightRepository.searchFlightForm.isReturn) 2 else 1
        val journeys = selectedJourneys.take(needed).filterNotNull()
        if (journeys.size < needed) return
        // The cart's journeys, currency and promo code are set before priceCart runs.
        bookingRepository.cartRequest.journeys = journeys
        bookingRepository.cartRequest.currency = appCurrency
        bookingRepository.cartRequest.promoCode = flightRepository.searchFlightForm.promoCode
        bookingRepository.priceCart()
                .subscribeOn(schedulersFacade.io())
                .observeOn(schedulersFacade.ui())
                .doOnSubscribe { loading.postValue(true) }
                .doFinally { loading.postValue(false) }
                .subscribe({ cartResult.value = it }, {
                    // An error with no message is reported with an empty string, and with code -1.
                    cartResult.value = Resource.error<CartRequest>(-1, it.localizedMessage ?: "")
                }).let { disposables.value.add(it) }
    }
}
