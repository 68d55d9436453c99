/*
 * Keeps the airline's stations in memory and answers lookups by station code for names, display
 * labels, cities and time zones. Stations are loaded through a network-bound Flowable that reads
 * the DAO cache, fetches from the service with an ETag, and saves fresh results back. Each loaded
 * list is localized and split by fillLocalizations into stations, which holds only stations that
 * have routes, and totalStations, which holds every station. The rebuilt stations list is then
 * posted to stationsObserver. The lookups return their empty or default values until a load has
 * filled these lists.
 */
package com.pritarel.tma.base.repository

import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import io.reactivex.internal.subscribers.LambdaSubscriber
import com.google.firebase.firestore.FirebaseFirestore
import com.pritarel.tma.base.data.local.database.dao.StationDao
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.station.Station
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import java.util.TimeZone
import kotlinx.coroutines.tasks.await
import io.reactivex.Flowable
import okhttp3.Headers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import retrofit2.Response

class StationRepository(
    private val tmaService: TMAService,
    private val firestore: FirebaseFirestore?,
    private val stationDao: StationDao?,
    private val localizationRepository: LocalizationRepository,
    private val countryRepository: CountryRepository,
    private val schedulersFacade: SchedulersFacade,
    private val remoteConfig: RemoteConfig
) {
    /**
     * Holds the subscription from loadFireStoreStations so it can be tracked while the load runs.
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Only stations that have at least one route; the code-based lookups below search this list
     * unless they say otherwise.
     */
    var stations: MutableList<Station> = mutableListOf()
    /**
     * Every loaded station, with or without routes; getStationName and getStationNameWithSuffix
     * search this list.
     */
    var totalStations: MutableList<Station> = mutableListOf()
    var stationsObserver: SingleLiveEvent<List<Station>> = SingleLiveEvent()

    /**
     * Searches totalStations, so stations without routes still resolve; a null or unknown code
     * gives an empty string.
     */
    fun getStationName(code: String?): String {
        return code?.let {
            totalStations.find {
                it.code == code
            }?.name
        } ?: ""
    }

    /**
     * With name N, suffix S and code C, this returns "N, S (C)", or "N (C)" when the suffix is
     * null or empty. A non-empty displayCode replaces C in the brackets, and an unknown code is
     * returned unchanged (empty if null).
     */
    fun getDisplayedStation(code: String?, displayCode: String = ""): String {
        return stations.find {
            it.code == code
        }?.let { station ->
            station.suffix?.takeIf { suffix -> suffix.isNotEmpty() }
                ?.let { "${station.name}, $it (${displayCode.takeIf { it.isNotEmpty() } ?: station.code})" }
                ?: "${station.name} (${displayCode.takeIf { it.isNotEmpty() } ?: station.code})"
        } ?: code.orEmpty()
    }

    /**
     * An unknown or null code gives a new default Station rather than null, so callers cannot tell
     * a miss from a match by nullness.
     */
    fun getStation(code: String?): Station {
        stations.find {
            code != null && it.code == code
        }?.let {
            return it
        }
        return Station()
    }

    fun getCityName(code: String?): String {
        stations.find {
            code != null && it.code == code
        }?.let {
            return it.cityName
        }
        return ""
    }

    fun getStationNameWithSuffix(code: String?): String {
        totalStations.find {
            code != null && it.code == code
        }?.let {
            return "${it.name}, ${it.suffix}"
        }
        return ""
    }

    fun getStationNameCode(code: String?): String {
        stations.find {
            code != null && it.code == code
        }?.let {
            return "${it.name} (${code})"
        }
        return ""
    }

    /**
     * An unknown code falls back to the device default zone; an unrecognised timeZoneId makes
     * TimeZone.getTimeZone return GMT.
     */
    fun getStationTimeZone(code: String?): TimeZone {
        stations.forEach {
            if (code != null && code == it.code) {
                return TimeZone.getTimeZone(it.timeZoneId)
            }
        }
        return TimeZone.getDefault()
    }

    /**
     * Checks the DAO cache, not the in-memory lists, and reports empty when there is no DAO.
     */
    fun isStationsEmpty(): Boolean {
        stationDao?.let {
            return (it.getAll() ?: listOf()).isEmpty()
        }
        return true
    }

    @Deprecated("Deprecated due to cost issues, use loadFireStoreStations() instead given that endpoint exists")
    suspend fun loadStations(): Resource<List<Station>> {
        // With no Firestore instance this skips loading and returns a success with an empty list.
        firestore?.let {
            val stationsDocuments = it.collection("stations").get().await().documents.filter { doc ->
                doc.exists()
            }
            val stationsList: ArrayList<Station> = arrayListOf()
            stationsDocuments.forEach { doc ->
                doc.toObject(Station::class.java)?.let { station ->
                    station.name = localizationRepository.getString(station.name)
                    // A name with no localization falls back to fallbackName; a terminal with no
                    // localization keeps its raw value.
                    if (station.name.isEmpty()) {
                        station.name = station.fallbackName
                    }
                    station.terminal = localizationRepository.getString(station.terminal).ifEmpty {
                        station.terminal
                    }
                    station.routes.forEach {
                        it.rules.name = localizationRepository.getString(it.rules.name)
                    }
                    stationsList.add(station)
                }
            }
            val localizedStations = stationsList.toList()
            return if (localizedStations.isNotEmpty()) {
                stations.clear()
                totalStations.clear()

                // The station order and country name come from the last matching entry in
                // countryRepository.countries.
                localizedStations.forEach { station ->
                    // Assign Order & Country name
                    if (station.country.length > 0) {
                        for (country in countryRepository.countries) {
                            if (country.countryCode == station.country) {
                                station.countryOrder = country.order
                                station.countryName = country.name
                            }
                        }
                    }

                    station.routes?.let {routes ->
                        if (routes.isNotEmpty()) {
                            stations.add(station)
                        }
                    }
                    totalStations.add(station)
                }
                stationsObserver.postValue(stations)
                Resource.success(stations)
            } else {
                Resource.error("Station list is empty")
            }
        }
        // Reached only when firestore is null.
        return Resource.success(arrayListOf())
    }

    /**
     * Localizes names, terminals and route rule names in place, then rebuilds both lists from
     * scratch. Empty input leaves the existing lists and observers untouched.
     */
    private fun fillLocalizations(rawStations: List<Station>) {
        val localizedStations = rawStations
            .map { station ->
                station.name = localizationRepository.getString(station.name)
                if (station.name.isEmpty()) station.name = station.fallbackName
                station.terminal = localizationRepository.getString(station.terminal).ifEmpty {
                    station.terminal
                }

                station.routes.forEach {
                    it.rules.name = localizationRepository.getString(it.rules.name)
                }

                station
            }.toList()
        if (localizedStations.isNotEmpty()) {
            stations.clear()
            // Both lists are cleared before refilling, so a station that is missing from the new
            // data drops out of every lookup.
            totalStations.clear()

            localizedStations.forEach { station ->
                // Assign Order & Country name
                if (station.country.length > 0) {
                    for (country in countryRepository.countries) {
                        if (country.countryCode == station.country) {
                            station.countryOrder = country.order
                            station.countryName = country.name
                        }
                    }
                }

                if (!station.routes.isNullOrEmpty()) stations.add(station)

                totalStations.add(station)
            }
            stationsObserver.postValue(stations)
            Resource.success(stations)
        }
    }

    /**
     * Each emitted Resource, and any error, increments liveTracker once, so callers can count
     * finished load steps. With refresh the stored ETag is bypassed, and with localLoading only
     * the cache is read.
     */
    fun loadFireStoreStations(
        tmaPreferences: TMAPreferences,
        liveTracker: SingleLiveEvent<Int>,
        refresh: Boolean = false,
        localLoading: Boolean = false
    ) {
        val stationsFlow = loadFirestoreStationsRX(tmaPreferences, refresh, localLoading)
            .subscribeOn(schedulersFacade.io())
            .observeOn(schedulersFacade.ui())
        // RequestMax asks for an unbounded number of items, so every emission is delivered on the
        // UI scheduler.
        val subscriber = LambdaSubscriber<Resource<ArrayList<Station>>>({ rec: Resource<ArrayList<Station>> ->
            onFireStoreStationsResource(this, liveTracker, rec)
        }, { err: Throwable ->
            onFireStoreStationsError(liveTracker, err)
        }, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE)
        // Registered before subscribing, and doFinally removes it from the composite on
        // completion, error or cancellation; delete does not dispose it.
        disposables.add(subscriber)
        stationsFlow.doFinally { disposables.delete(subscriber) }.subscribe(subscriber)
    }

    private fun loadFirestoreStationsRX(
        tmaPreferences: TMAPreferences,
        refresh: Boolean = false,
        localLoading: Boolean = false
    ): Flowable<Resource<ArrayList<Station>>> = object : NetworkBoundFlowableResource<ArrayList<Station>>(remoteConfig) {
        // When localLoading is true, no network call is made and only loadFromDb's data is used.
        override fun shouldFetch(): Boolean = !localLoading

        override fun createCall(): Flowable<Response<ArrayList<Station>>> {
            // Sends "refresh" in place of the saved ETag so the server cannot match a cached
            // version.
            return tmaService.getFireStoreStations(
                if (refresh) "refresh" else tmaPreferences.getETagForCollection("station"),
                remoteConfig.defaultHeaderMap()
            )
        }

        override fun loadFromDb(): ArrayList<Station>? {
            return stationDao?.getAll()?.let { list ->
                ArrayList(list)
            }
        }

        // When the fetch fails, the cached DAO data is still localized so lookups keep working.
        override fun onFetchFailed(dbData: ArrayList<Station>?) {
            dbData?.let { fillLocalizations(it) }
        }

        override fun saveCallResult(data: ArrayList<Station>, headers: Headers?) {
            // An empty response leaves both the DAO cache and the in-memory list untouched.
            if (data.isNotEmpty()) {
                stations = data
                stationDao?.deleteAll()
                stationDao?.insertAll(data)
            }

            // The ETag is saved only when present and non-empty, and it is sent on the next
            // non-refresh call.
            headers?.get("ETag")?.let {
                if (it.isNotEmpty()) {
                    tmaPreferences.setETagForCollection("station", it)
                }
            }
        }
    }.loadData(true)

    /**
     * The handlers take the repository explicitly because they live in the companion object.
     */
    companion object {
        private fun onFireStoreStationsResource(
            stationsRepository: StationRepository,
            liveTracker: SingleLiveEvent<Int>,
            rec: Resource<ArrayList<Station>>
        ) {
            // 304 Not Modified: nothing new to localize
            if (rec.error.errorCode != 304) {
                // A Resource with error code 304 is skipped because the in-memory lists already
                // hold that data.
                rec.data?.let { stationsRepository.fillLocalizations(it) }
            }

            liveTracker.value = (liveTracker.value ?: 0) + 1
        }

        private fun onFireStoreStationsError(liveTracker: SingleLiveEvent<Int>, err: Throwable) {
            liveTracker.value = (liveTracker.value ?: 0) + 1
            Timber.e(err)
        }
    }

    /** The destinations the airline flies to: the stations that have routes. */
    val destinations: List<Station>
        get() = stations
}
