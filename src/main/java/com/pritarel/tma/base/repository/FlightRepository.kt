/*
 * Wraps the flight service calls and the saved search history behind one object, and sends every
 * remote request with the default header map from remoteConfig. The carrier and aircraft lists are
 * kept in memory and refilled by loadCarriers and loadAircrafts, and getCarrierName and
 * getAircraftName read from them. Until a load has stored a non-empty list, those lookups just
 * return the code they were given. search wraps the availability call and can answer from
 * searchResultsCache. Its saveCallResult hook stores new forms through the DAO, trims the history
 * to MAX_SEARCH_HISTORY rows and posts the DAO's getLastThree result to lastSearches.
 */
package com.pritarel.tma.base.repository

import androidx.lifecycle.MutableLiveData

import com.pritarel.tma.base.data.local.database.dao.SearchFlightFormDao
import com.pritarel.tma.base.data.local.preferences.PreferencesHelper
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.content.Aircraft
import com.pritarel.tma.base.models.content.Carrier
import com.pritarel.tma.base.models.flight.AvailableDatesResponse
import com.pritarel.tma.base.models.flight.ChangeFlightForm
import com.pritarel.tma.base.models.flight.FlightDetailsRequest
import com.pritarel.tma.base.models.flight.FlightDetailsResponse
import com.pritarel.tma.base.models.flight.InvalidDatesRequest
import com.pritarel.tma.base.models.flight.InvalidDatesResponse
import com.pritarel.tma.base.models.flight.LowFareRequest
import com.pritarel.tma.base.models.flight.LowFareResponse
import com.pritarel.tma.base.models.flight.SearchFlightForm
import com.pritarel.tma.base.models.flight.SearchItem
import com.pritarel.tma.base.models.flight.SearchResult
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.repository.resources.NetworkBoundSingleResource

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import io.reactivex.Flowable
import io.reactivex.Single

import okhttp3.Headers

import retrofit2.Response

class FlightRepository constructor(
    val tmaService: TMAService,
    val searchFlightFormDao: SearchFlightFormDao,
    val sharedPreferencesHelper: PreferencesHelper,
    val remoteConfig: RemoteConfig
) {

    /**
     * Written only by search's saveCallResult, through postValue with
     * searchFlightFormDao.getLastThree().
     */
    var lastSearches = MutableLiveData<List<SearchFlightForm>>()
    var searchFlightForm: SearchFlightForm = SearchFlightForm()
    var changeFlightForm: ChangeFlightForm =
        ChangeFlightForm("")

    var searchResult = MutableLiveData<Resource<SearchResult>>()

    var availabilityResult = MutableLiveData<SearchItem>()

    /**
     * Only read in this class, by search's loadFromDb, which matches entries on equality of the
     * whole form; if several entries match, the last one wins.
     */
    var searchResultsCache: MutableList<SearchItem> = arrayListOf()

    /**
     * Replaced as a whole by loadCarriers, never changed in place here, and read by
     * getCarrierName; aircrafts works the same way with loadAircrafts and getAircraftName.
     */
    var carriers = arrayListOf<Carrier>()
    var aircrafts = arrayListOf<Aircraft>()

    companion object {
        // Checked after each saved search: when the DAO count goes above 5, for example 6 after a
        // sixth distinct search, deleteRows(1) is called once.
        const val MAX_SEARCH_HISTORY = 5
    }

    suspend fun getValidFlightDates(origin: String, destination: String): Response<AvailableDatesResponse> {
        return tmaService.getValidDates(
            origin, destination,
            remoteConfig.defaultHeaderMap()
        )
    }
    /**
     * Unlike getValidFlightDates, origin and destination go into an InvalidDatesRequest body
     * instead of being passed as separate arguments.
     */
    suspend fun getInvalidFlightDates(origin: String, destination: String): Response<InvalidDatesResponse> {
        return tmaService.getInvalidDates(
            InvalidDatesRequest(origin, destination),
            remoteConfig.defaultHeaderMap()
        )
    }

    /**
     * Scans the list in order and returns the name of the first aircraft whose code matches; a
     * null code gives "", and an unknown code such as "XYZ" comes back unchanged as "XYZ".
     */
    fun getAircraftName(code: String?) : String {
        if (code != null) {
            aircrafts.forEach {
                if(it.code == code){
                    return it.name
                }
            }
        }

        return code ?: ""
    }

    suspend fun getFlightDetails(flightDetailsRequest: FlightDetailsRequest) : Response<FlightDetailsResponse>{
        return tmaService.getFlightDetails(flightDetailsRequest, remoteConfig.defaultHeaderMap())
    }

    /**
     * Same lookup as getAircraftName, but over carriers, so it also depends on loadCarriers having
     * run first.
     */
    fun getCarrierName(code: String?) : String {
        if (code != null) {
            carriers.forEach {
                if(it.code == code){
                    return it.name
                }
            }
        }

        return code ?: ""
    }

    fun loadCarriers(): Flowable<Resource<ArrayList<Carrier>>> {
        return object : NetworkBoundFlowableResource<ArrayList<Carrier>>(remoteConfig) {
            override fun createCall(): Flowable<Response<ArrayList<Carrier>>> =
                tmaService.getCarriers(remoteConfig.defaultHeaderMap())

            override fun loadFromDb(): ArrayList<Carrier> {
                return arrayListOf()
            }

            /**
             * Always fetching means the empty list from loadFromDb is never used in place of the
             * network result.
             */
            override fun shouldFetch(): Boolean = true

            override fun saveCallResult(data: ArrayList<Carrier>, headers: Headers?) {
                // An empty response keeps the previously loaded carriers instead of wiping them.
                if(data.isNotEmpty()){
                    carriers = data
                }
            }

            override fun onFetchFailed(dbData: ArrayList<Carrier>?) {
                // Any non-null list passed here replaces carriers, even an empty one.
                if(dbData != null){
                    carriers = dbData
                }
            }

        }.loadData(true)
    }

    fun loadAircrafts(): Flowable<Resource<ArrayList<Aircraft>>> {
        return object : NetworkBoundFlowableResource<ArrayList<Aircraft>>(remoteConfig) {
            override fun createCall(): Flowable<Response<ArrayList<Aircraft>>> =
                tmaService.getAircrafts(remoteConfig.defaultHeaderMap())

            override fun loadFromDb(): ArrayList<Aircraft> {
                return arrayListOf()
            }

            override fun shouldFetch(): Boolean = true

            override fun saveCallResult(data: ArrayList<Aircraft>, headers: Headers?) {
                if(data.isNotEmpty()){
                    aircrafts = data
                }
            }

            override fun onFetchFailed(dbData: ArrayList<Aircraft>?) {
                if(dbData != null){
                    aircrafts = dbData
                }
            }

        }.loadData(true)
    }

    /**
     * Always emits one empty list; nothing is read from storage.
     */
    fun getSavedCarriers(): Flowable<ArrayList<Carrier>> {
        return Flowable.just(arrayListOf())
    }

    fun getSavedAircrafts(): Flowable<ArrayList<Aircraft>> {
        return Flowable.just(arrayListOf())
    }

    fun getLowFare(
        lowFareRequest: LowFareRequest,
        cartId: String? = null
    ): Single<Resource<LowFareResponse>> {
        return object :
            NetworkBoundSingleResource<LowFareResponse>(remoteConfig) {
            /**
             * Left empty, so low-fare results are neither cached nor recorded in the search
             * history.
             */
            override fun saveCallResult(item: LowFareResponse) {}

            override fun createCall(): Single<Response<LowFareResponse>> =
                tmaService.lowFare(
                    lowFareRequest,
                    remoteConfig.defaultHeaderMap(),
                    cartId
                )

        }.loadData()
    }

    fun loadLastSearches(): Flowable<List<SearchFlightForm>> =
        searchFlightFormDao.getLastThreeObservable()

    fun search(
        searchFlightForm: SearchFlightForm,
        clubFares: Boolean? = null,
        cartId: String? = null,
        isMultiCityFlight: Boolean = false,
        fromCache: Boolean = false
    ): Single<Resource<SearchResult>> {
        return object : NetworkBoundSingleResource<SearchResult>(remoteConfig) {
            // fromCache answers from the last cached result of an equal form, when there is one.
            override fun shouldFetch(): Boolean = !fromCache || loadFromDb() == null

            /**
             * When fromCache is false, shouldFetch returns true at once and never calls this,
             * because the || short-circuits.
             */
            override fun loadFromDb(): SearchResult? =
                searchResultsCache.lastOrNull { it.searchFlightForm == searchFlightForm }?.searchResult

            override fun saveCallResult(item: SearchResult) {
                val allSearches = searchFlightFormDao.getAll()
                var found = false

                // Dates are compared as formatted day strings in the default locale, so two dates
                // on the same day but at different times count as equal.
                val datePattern =
                    SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())

                val sDates = searchFlightForm.selectedDates.map { datePattern.format(it) }

                // A search counts as already stored when route, promo code, ticket and dates all match
                allSearches.forEach {
                    // The two lists are compared element by element, so the same dates in a
                    // different order do not match.
                    val existingDates = it.selectedDates.map { date: Date ->
                        datePattern.format(date)
                    }

                    if (it.origin == searchFlightForm.origin
                        && it.destination == searchFlightForm.destination
                        && it.secondOrigin == searchFlightForm.secondOrigin
                        && it.secondDestination == searchFlightForm.secondDestination
                        && it.promoCode == searchFlightForm.promoCode
                        && it.ticket == searchFlightForm.ticket
                        && existingDates == sDates
                    ) {
                        found = true
                        // Only ends this lambda call; the loop goes on over the remaining forms,
                        // but found stays true, so the outcome is the same.
                        return@forEach
                    }
                }

                // Multi-city searches are never inserted, yet the trim and the post below still
                // run for them.
                if(!found && !isMultiCityFlight){
                    searchFlightFormDao.insert(searchFlightForm)
                }

                // At most one row is removed per save, so the cap depends on each insert being
                // followed by this check.
                if (searchFlightFormDao.count() > MAX_SEARCH_HISTORY)
                    searchFlightFormDao.deleteRows(1)

                // postValue hands the value to observers on the main thread, so the DAO calls
                // above may run on a background thread.
                lastSearches.postValue(searchFlightFormDao.getLastThree())
            }

            /**
             * clubFares only shapes the query map built by buildHashMap, and cartId is passed
             * through unchanged, null by default.
             */
            override fun createCall(): Single<Response<SearchResult>> =
                tmaService.getAvailability(
                    searchFlightForm.buildHashMap(clubFares),
                    remoteConfig.defaultHeaderMap(),
                    cartId
                )

        }.loadData()
    }

    /**
     * Takes the cart id from the form itself; like getLowFare, it records nothing in the history
     * or the cache.
     */
    fun searchChangeFlight(
        form: ChangeFlightForm
    ): Single<Resource<SearchResult>> {
        return object : NetworkBoundSingleResource<SearchResult>(remoteConfig) {
            override fun saveCallResult(item: SearchResult) {}

            override fun createCall(): Single<Response<SearchResult>> =
                tmaService.getChangeFlightAvailability(
                    form.cartId,
                    form.buildHashMap(),
                    remoteConfig.defaultHeaderMap()
                )

        }.loadData()
    }

    /**
     * Deletes straight through the DAO and does not post a new value to lastSearches;
     * deleteAllLastSearches behaves the same way.
     */
    fun deleteRoute(origin: String, destination: String) =
        searchFlightFormDao.deleteRoute(origin, destination)

    fun deleteAllLastSearches() = searchFlightFormDao.deleteAll()
}
