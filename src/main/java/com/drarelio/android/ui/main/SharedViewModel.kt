/*
 * Holds state and helpers shared by the booking screens: one-shot SingleLiveEvent signals that
 * screens observe, and lookups that combine the injected repositories. Station helpers read
 * stationRepository.stations for nearest-station, route and display queries, while the currency
 * and flow checks read the cart in bookingRepository.cartRequest. Sending events and newsletter
 * subscription are launched on the IO dispatcher in the scope that scopeOf returns for this view
 * model, so the calls return without waiting for that work.
 */
package com.drarelio.android.ui.main

import android.location.Location
import androidx.lifecycle.ViewModel
import scope.ViewModelScopes.scopeOf
import app.booking.utils.hasInsuranceFee
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.currencies.Currency
import com.pritarel.tma.base.models.flight.SearchFlightForm
import com.pritarel.tma.base.models.language.LangCode
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.station.Station
import com.pritarel.tma.base.repository.ArbitraryValueRepository
import com.pritarel.tma.base.repository.BookingRepository
import com.pritarel.tma.base.repository.CountryRepository
import com.pritarel.tma.base.repository.CurrenciesRepository
import com.pritarel.tma.base.repository.FlightRepository
import com.pritarel.tma.base.repository.InsuranceRepository
import com.pritarel.tma.base.repository.LocalizationRepository
import com.pritarel.tma.base.repository.SsrRepository
import com.pritarel.tma.base.repository.StationRepository
import com.pritarel.tma.base.utils.LocationManager
import com.pritarel.tma.base.utils.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.ArrayList
import java.util.Locale

/**
 * locationManager is a var, so stationUserOverride reads from whichever manager was assigned last.
 */
class SharedViewModel(
    val stationRepository: StationRepository,
    val flightRepository: FlightRepository,
    var locationManager: LocationManager,
    val countryRepository: CountryRepository,
    val currenciesRepository: CurrenciesRepository,
    val localizationRepository: LocalizationRepository,
    val arbitraryValueRepository: ArbitraryValueRepository,
    val bookingRepository: BookingRepository,
    val insuranceRepository: InsuranceRepository,
    val ssrRepository: SsrRepository

) : ViewModel() {


    val messageEvent = SingleLiveEvent<String>()
    val loadingEvent = SingleLiveEvent<Boolean>()
    val progressEvent = SingleLiveEvent<Boolean>()
    val networkErrorEvent = SingleLiveEvent<Boolean>()
    val sessionExpiredEvent = SingleLiveEvent<Boolean>()
    val titleEvent = SingleLiveEvent<String>()
    val successEvent = SingleLiveEvent<Boolean>()
    val newsLetterResult = SingleLiveEvent<Boolean>()
    val dismissEvent = SingleLiveEvent<Boolean>()
    val searchFormEvent = SingleLiveEvent<SearchFlightForm>()
    val navigationEvent = SingleLiveEvent<Boolean>()
    val refreshEvent = SingleLiveEvent<Boolean>()


    // Returns the station closest to the given location, or an empty station if there is none.
    fun findNearestStation(location: Location): Station {
        // 0f stands for no station measured yet: the first station is always taken, and later ones
        // only when strictly closer. Example: distances of 5000, 2000 and 3000 m pick the second
        // station. With no stations, the empty Station() from the next line is returned.
        var nearestDistance = 0f
        var returnStation = Station()
        stationRepository.stations.forEach { station ->
            val res = FloatArray(3)
            // distanceBetween writes the distance in metres to res[0] and bearings to the later
            // slots; only res[0] is used.
            Location.distanceBetween(
                location.latitude,
                location.longitude,
                station.coordinate.latitude,
                station.coordinate.longitude,
                res
            )

            if (res[0] < nearestDistance || nearestDistance == 0f) {
                nearestDistance = res[0]
                returnStation = station
            }
        }
        return returnStation
    }

    fun getCountryDisplayName(countryCode: String): String {
        var name = countryRepository.getCountry(countryCode)?.name

        // A missing or empty repository name falls back to the platform's region name for the code
        // in the default locale; for example "JP" gives "Japan" under an English locale.
        if (name != null && name.isEmpty()) {
            name = Locale("", countryCode).displayName
        }

        return name ?: Locale("", countryCode).displayName
    }

    fun getStationDisplayName(code: String, displayCode: String): String =
        stationRepository.getDisplayedStation(code, displayCode)

    fun getLocalizedString(key: String): String {
        val str = localizationRepository.getString(key)
        // A missing or empty translation yields the key itself, so the screen shows the key
        // instead of blank text.
        return if (str.isNotEmpty()) {
            str
        } else {
            key
        }
    }

    fun getSearchFlightForm(): SearchFlightForm {
        return flightRepository.searchFlightForm
    }

    fun getStation(code: String): Station = stationRepository.getStation(code)

    // Stations served from the given station; falls back to all stations when none match.
    fun getRouteStations(station: Station): ArrayList<Station> {
        val stationList = ArrayList<Station>()
        // Keeps the order of station.routes: a route code listed twice adds its station twice, and
        // route codes with no matching station are skipped.
        station.routes.forEach { route ->
            stationRepository.stations.forEach { candidate ->
                if (route.code == candidate.code) {
                    stationList.add(candidate)
                }
            }
        }

        if (stationList.isEmpty()) {
            return stationRepository.stations as ArrayList<Station>
        }

        return stationList
    }

    fun getAllStations(): List<Station> {
        return stationRepository.stations
    }

    fun hasCurrencyMismatch(): Boolean {

        // first() throws NoSuchElementException on a cart with no journeys, so this check needs at
        // least one journey.
        val firstJourneyOrigin = bookingRepository.cartRequest.journeys.first().origin
        val stationCountry = stationRepository.getStation(firstJourneyOrigin).country
        val selectedCountry = countryRepository.countries.find { it.countryCode == stationCountry}
        // An unknown country gives "", which never equals a non-empty cart currency, so the result
        // is then true; a country using "HKD" with a cart priced in "HKD" gives false.
        val countryCurrency = selectedCountry?.currencyCode ?: ""
        val currency = bookingRepository.cartRequest.priceBreakdown.currency

        return countryCurrency != currency
    }



    var pendingCode : String = ""

    val currenciesEvent = SingleLiveEvent<Resource<List<Currency>>>()

    fun sendEvents(events: List<JSONObject>) {
        scopeOf(this).launch(Dispatchers.IO) {
            // runCatching keeps a failed send inside the coroutine, so neither outcome reaches the
            // caller.
            runCatching {
                bookingRepository.sendEventToSitecore(*events.toTypedArray())
            }.onSuccess {
                it.toString()
            }.onFailure {
                it.toString()
            }
        }
    }

    fun isFlowEligible(flow: TMAFlowType, langCode: LangCode): Boolean {

        // A missing original cart counts as not insurance-only.
        val isInsuranceOnly = bookingRepository.originalCart?.hasInsuranceFee(false) ?: false

        val isFlowEligible = when (flow) {
            TMAFlowType.BOOKING -> true
            TMAFlowType.CHECKIN, TMAFlowType.ADD_EXTRAS -> !isInsuranceOnly

            else -> false
        }

        val isLanguageEligible = langCode in listOf(
            LangCode.ENHK,
            LangCode.EN,
            LangCode.ZHHK,
            LangCode.ZHCN
        )

        // A single journey leaving HKG, or several journeys that start and end at HKG.
        val isRouteEligible = bookingRepository.cartRequest.journeys.let { journeys ->

            when {
                journeys.size == 1 && journeys[0].origin.equals("HKG", ignoreCase = true) -> true
                // A null first origin or last destination compares unequal, so this case gives
                // false; an empty journey list also ends in false.
                journeys.size >= 2 &&
                        journeys.firstOrNull()?.origin.equals("HKG", ignoreCase = true) &&
                        journeys.lastOrNull()?.destination.equals("HKG", ignoreCase = true) -> true
                else -> false
            }
        }

        // isInsuranceOnly is checked again here, so it also blocks BOOKING, which the flow check
        // alone lets through. Example: BOOKING, EN, one journey from "hkg" and a cart that is not
        // insurance-only gives true.
        return isFlowEligible && isLanguageEligible && isRouteEligible && !isInsuranceOnly
    }

    /** The device's last known location, when the location manager has one. */
    val stationUserOverride: Location?
        get() = locationManager.value?.data

    /** Puts the station first among the recent searches that the station pickers show. */
    fun updateRecentSearch(station: Station) {
        // orEmpty starts from an empty list before any search is stored; this code neither drops
        // an earlier entry for the same station nor trims the list.
        val recent = flightRepository.lastSearches.value.orEmpty()
        flightRepository.lastSearches.value = listOf(SearchFlightForm(destination = station.code)) + recent
    }

    /**
     * Whether the form on screen is complete, posted by the forms as their fields change: the event that the flow
     * screens' next buttons follow ([sessionExpiredEvent]).
     */
    val formValidEvent get() = sessionExpiredEvent

    /** Set when the user leaves a wallet payment unfinished (WeChat Pay cancelled). */
    val paymentCancelled = SingleLiveEvent<Boolean>()
    /** Set when the add-ons screen opens. */
    val addonsFlag = SingleLiveEvent<Boolean>()

    /** A tap on a flow screen's background, told to the screens that observe [dismissEvent]. */
    fun existingFlowItemFragment() = dismissEvent.postValue(true)

    /** Asks the screens that observe it to send what they hold. */
    val send = SingleLiveEvent<Boolean>()
    /** Subscribes the booking's contact to the newsletter; the outcome goes to newsLetterResult. */
    fun subscribeToNewsletter(email: String, firstName: String, lastName: String, language: String) {
        scopeOf(this).launch(Dispatchers.IO) { app.main.SharedNewsLetterSubscription(this@SharedViewModel, firstName, lastName, language, email).subscribe() }
    }
}
