/*
 * Keeps a shared in-memory list of countries that lookups read and that loads replace with
 * localized copies. loadFireStoreCountries runs a network-bound resource on the IO scheduler and
 * handles the result on the UI scheduler. The resource's overrides read cached rows from the DAO,
 * decide whether to fetch, call the service with an ETag or "refresh", and save rows and the new
 * ETag. On success or failure the caller's counter is bumped. loadCountryData is a separate
 * suspend path that reads the Firestore collection directly.
 */
package com.pritarel.tma.base.repository

import io.reactivex.disposables.CompositeDisposable
import com.google.firebase.firestore.FirebaseFirestore
import com.pritarel.tma.base.data.local.database.dao.CountryDao
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.country.Country
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import kotlinx.coroutines.tasks.await
import okhttp3.Headers

class CountryRepository(
    private val tmaService: TMAService,
    private val countryDao: CountryDao?,
    private val firestore: FirebaseFirestore?,
    private val localizationRepository: LocalizationRepository,
    private val schedulersFacade: SchedulersFacade,
    private val remoteConfig: RemoteConfig
) {
    /**
     * Shared list that every lookup reads; it stays empty until a load succeeds and is cleared and
     * refilled in place, never reassigned.
     */
    var countries: ArrayList<Country> = arrayListOf()
    private val disposables: io.reactivex.disposables.CompositeDisposable by lazy {
        io.reactivex.disposables.CompositeDisposable()
    }

    /**
     * Localizes country and state names, falling back to their fallback names
     * */
    private fun fillLocalizations(rawCountries: List<Country>) {
        // Fill any existing localizations
        val countries = rawCountries.map { country ->
            country.apply {
                // Base
                name = localizationRepository.getString(name)
                // When localization yields an empty string, the country shows its fallbackName
                // instead.
                if (name.isEmpty()) {
                    name = fallbackName
                }

                // Sub-States
                if (country.states.isNotEmpty()) {
                    // Each state is localized the same way; apply mutates the passed objects, so
                    // the caller's list holds the localized names too.
                    country.states.forEach {
                        it.apply {
                            this.name = localizationRepository.getString(this.name)
                            if (this.name.isEmpty()) {
                                this.name = this.fallbackName
                            }
                        }
                    }
                }
            }
        }.toList()

        // An empty input leaves the previous list untouched rather than clearing it.
        if (countries.isNotEmpty()) {
            this.countries.clear()
            this.countries.addAll(countries)
            Resource.success(this.countries)
        }
    }

    fun loadFireStoreCountries(
        tmaPreferences: TMAPreferences,
        liveTracker: SingleLiveEvent<Int>,
        refresh: Boolean = false,
        localLoading: Boolean = false
    ) {
        disposables.add(
            loadFirestoreCountriesRX(tmaPreferences, refresh, localLoading)
                .subscribeOn(schedulersFacade.io())
                .observeOn(schedulersFacade.ui())
                .subscribe({ resource ->
                    if (resource.error.errorCode != 304) {
                        // Data is localized only when the error code is not 304, the HTTP Not
                        // Modified status an ETag request gets when nothing changed, so a 304
                        // keeps the current list.
                        resource.data?.let { rawCountries ->
                            fillLocalizations(rawCountries)
                        }
                    }
                    // The counter rises on success and on error alike, so observers can count
                    // finished loads; a null value counts as 0, giving 1, then 2.
                    liveTracker.value = (liveTracker.value ?: 0) + 1
                }, { throwable ->
                    liveTracker.value = (liveTracker.value ?: 0) + 1
                    throwable.printStackTrace()
                })
        )
    }

    private fun loadFirestoreCountriesRX(
        tmaPreferences: TMAPreferences,
        refresh: Boolean = false,
        localLoading: Boolean = false
    ) = object : NetworkBoundFlowableResource<ArrayList<Country>>(remoteConfig) {
        override fun loadFromDb(): ArrayList<Country>? {
            // A missing DAO makes this return null, meaning no cached data.
            val rawCountries = countryDao?.getAll()
            return if (rawCountries != null) {
                arrayListOf(*rawCountries.toTypedArray())
            } else {
                null
            }
        }

        override fun onFetchFailed(dbData: ArrayList<Country>?) {
            // If the network call fails, cached rows are still localized so the list can fill
            // offline.
            if (dbData != null) {
                fillLocalizations(dbData)
            }
        }

        override fun saveCallResult(data: ArrayList<Country>, headers: Headers?) {
            // Rows are replaced only for a non-empty response, so an empty reply never wipes the
            // cache.
            if (data.isNotEmpty()) {
                countryDao?.deleteAll()
                countryDao?.insertAll(data)
            }

            // ETags
            headers?.let{
                // Only a non-empty ETag header is stored; later calls send it back unless refresh
                // is set.
                it["ETag"]?.let { etag ->
                    if (etag.isNotEmpty()) {
                        tmaPreferences.setETagForCollection("countries", etag)
                    }
                }
            }
        }

        override fun shouldFetch(): Boolean {
            // localLoading set to true skips the network and uses only the database.
            return localLoading != true
        }

        // With refresh, the literal "refresh" is sent where the stored ETag would go.
        override fun createCall() = tmaService.getFireStoreCountries(
            if (refresh) "refresh" else tmaPreferences.getETagForCollection("countries"),
            remoteConfig.defaultHeaderMap()
        )
    }.loadData(true)

    fun getCountry(code: String): Country? {
        // Matches ignoring case, so "us" finds a country coded "US".
        return this.countries.find { country -> country.countryCode.equals(code, true) }
    }

    fun getCountryName(code: String): String {
        // Unlike getCountry this match is case-sensitive, and an unknown code returns the code
        // itself as the name.
        return this.countries.find { country -> country.countryCode == code }?.name ?: code
    }

    /**
     * Checks the database, not the in-memory list; with no DAO this is true.
     */
    fun isCountriesEmpty() = countryDao?.getAll().isNullOrEmpty()

    @Deprecated("Deprecated due to cost issues, use loadFireStoreCountries() instead given that endpoint exists")
    suspend fun loadCountryData(): Resource<List<Country>> {
        // Without Firestore this reports success with an empty list, leaving countries unchanged.
        val firestore = firestore ?: return Resource.success(ArrayList())
        val rawCountries = firestore.collection("countries").get().await().filter { doc ->
            doc.exists()
        }.map {
            // Each existing document is mapped to a Country and localized with the same fallback
            // rules as fillLocalizations.
            it.toObject(Country::class.java).apply {
                // Base
                name = localizationRepository.getString(name)
                if (name.isEmpty()) {
                    name = fallbackName
                }

                // Sub-States
                if (states.isNotEmpty()) {
                    states.forEach {
                        it.apply {
                            this.name = localizationRepository.getString(this.name)
                            if (this.name.isEmpty()) {
                                this.name = this.fallbackName
                            }
                        }
                    }
                }
            }
        }.toList()

        // An empty result returns error 106 and keeps the previous list; otherwise the list is
        // replaced.
        return if (rawCountries.isNotEmpty()) {
            countries.clear()
            countries.addAll(rawCountries)
            Resource.success(countries)
        } else {
            Resource.error(106)
        }
    }
}
