/*
 * Keeps an in-memory list of ArbitraryValue records and answers lookups against it by type, id or
 * name. The list is filled in one of two ways: by reading the Firestore collection directly, or
 * through a NetworkBoundFlowableResource that reads the DAO, calls the service with a stored ETag
 * and saves the results back to the DAO. Both paths replace each record's name with its localized
 * string when one exists. Until a load has filled the list, lookups return null or an empty list.
 */
package com.pritarel.tma.base.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.pritarel.tma.base.data.local.database.dao.ArbitraryValueDao
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.arbitraryValue.ArbitraryValue
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent

import okhttp3.Headers

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.tasks.await

class ArbitraryValueRepository(
    private val tmaService: TMAService,
    private val arbitraryValueDao: ArbitraryValueDao,
    private val firestore: FirebaseFirestore?,
    private val localizationRepository: LocalizationRepository,
    private val schedulersFacade: SchedulersFacade,
    private val remoteConfig: RemoteConfig
) {

    private val disposables by lazy { CompositeDisposable() }
    /**
     * Every lookup reads this list. load and fillLocalizations clear and refill it, while
     * saveCallResult replaces it with the fetched list object.
     */
    var arbitraryValue: MutableList<ArbitraryValue> = mutableListOf()

    @Deprecated(
        "Deprecated due to cost issues, use loadFireStoreArbitraryValues() " +
                "instead given that endpoint exists"
    )
    /**
     * Returns success with an empty list when no Firestore instance was given. Returns an error,
     * leaving the current list untouched, when the collection yields no records.
     */
    suspend fun load(): Resource<List<ArbitraryValue>> {
        val firestore = firestore ?: return Resource.success(ArrayList())
        val data = firestore.collection("arbitraryValue").get().await().documents
            .filter { it.exists() }
            .mapNotNull { it.toObject(ArbitraryValue::class.java) }
            .map {
                val localized = localizationRepository.getString(it.name)
                // Names are overwritten in place on the fetched objects, so lookups by name must
                // use the localized text.
                if (localized.isNotEmpty()) it.name = localized
                it
            }.toList()
        if (data.isNotEmpty()) {
            arbitraryValue.clear()
            arbitraryValue.addAll(data)
            return Resource.success(arbitraryValue)
        }
        return Resource.error("arbitrary list is empty")
    }

    fun loadFireStoreArbitraryValue(tmaPreferences: TMAPreferences, liveTracker: SingleLiveEvent<Int>, refresh: Boolean = false, localLoading: Boolean = false) {
        loadFirestoreArbitraryValuesRX(tmaPreferences, refresh, localLoading)
            .subscribeOn(schedulersFacade.io())
            .observeOn(schedulersFacade.ui())
            .subscribe(
                {
                    // A 304 answer means the cached values are still current
                    if (it.error?.errorCode != 304) {
                        it.data?.let { data ->
                            fillLocalizations(data)
                        }
                    }
                    // The tracker goes up once for each emitted result and once on error, so a
                    // caller counting finished loads sees progress either way.
                    val value = liveTracker.value ?: 0
                    liveTracker.value = value + 1
                }, {
                    val value = liveTracker.value ?: 0
                    liveTracker.value = value + 1
                    it.printStackTrace()
                }
            ).let {
                disposables.add(it)
            }
    }

    private fun loadFirestoreArbitraryValuesRX(
        tmaPreferences: TMAPreferences,
        refresh: Boolean = false,
        localLoading: Boolean = false
    ) = object : NetworkBoundFlowableResource<ArrayList<ArbitraryValue>>(remoteConfig) {
        // When the network call fails, the database copy is localized and becomes the in-memory
        // list.
        override fun onFetchFailed(dataBase: ArrayList<ArbitraryValue>?) {
            dataBase?.let {
                this@ArbitraryValueRepository.fillLocalizations(it)
            }
        }

        override fun loadFromDb(): ArrayList<ArbitraryValue> {
            return ArrayList(this@ArbitraryValueRepository.arbitraryValueDao.getAll())
        }

        override fun saveCallResult(data: ArrayList<ArbitraryValue>, headers: Headers?) {
            // An empty answer leaves both the stored and in-memory lists as they were. Otherwise
            // the table is wiped before inserting, so it holds only the new list.
            if (data.isNotEmpty()) {
                this@ArbitraryValueRepository.arbitraryValue = data
                this@ArbitraryValueRepository.arbitraryValueDao.deleteAll()
                this@ArbitraryValueRepository.arbitraryValueDao.insertAll(data)
            }
            // A non-empty ETag is saved and sent with the next call from createCall.
            headers?.get("ETag")?.takeIf { it.isNotEmpty() }?.let {
                tmaPreferences.setETagForCollection("arbitraryValue", it)
            }
        }

        override fun shouldFetch(): Boolean {
            return !localLoading
        }

        override fun createCall() =
            this@ArbitraryValueRepository.tmaService.getFireStoreArbitraryValues(
                if (refresh) "refresh" else tmaPreferences.getETagForCollection("arbitraryValue"),
                remoteConfig.defaultHeaderMap()
            )
    }.loadData(true)

    private fun fillLocalizations(lst: List<ArbitraryValue>) {
        // The mapped list is new and built before clear(), so it survives even when lst is the
        // in-memory list itself.
        val data = lst.map {
            val localized = localizationRepository.getString(it.name)
            if (localized.isNotEmpty()) it.name = localized
            it
        }.toList()
        if (data.isNotEmpty()) {
            this.arbitraryValue.clear()
            this.arbitraryValue.addAll(data)
            Resource.success(this.arbitraryValue)
        }
    }

    /**
     * If several records share a key, the first match wins; no match gives null.
     */
    fun getArbitraryBooleanValue(key: String) =
        arbitraryValue.firstOrNull { it.type == key }?.booleanType

    fun getArbitraryIntValue(key: String) =
        arbitraryValue.firstOrNull { it.type == key }?.intType

    fun getArbitraryValueFromId(key: String) =
        arbitraryValue.firstOrNull { it.id == key }?.urlValue

    fun getArbitraryValueFromName(key: String) =
        arbitraryValue.firstOrNull { it.name == key }?.urlValue

    fun getArbitraryValuesForType(type: String) =
        arbitraryValue.filter { it.type == type }

    /**
     * Checks the database table, not the in-memory list, so the result can differ from what the
     * lookups see before a load completes.
     */
    fun isArbitraryValuesEmpty() = arbitraryValueDao.getAll().isEmpty()

    fun getArbitraryValue(key: String) =
        arbitraryValue.firstOrNull { it.type == key }?.urlValue
}
