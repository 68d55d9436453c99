/*
 * Keeps the Android app version configuration and exposes it through the appVersion LiveData,
 * which is fed from two sources. The first is a live Firestore document listener, registered at
 * construction only when useFireStore is true and a Firestore instance is given. The second is a
 * network-bound load that caches records in the DAO and stores the collection's ETag in
 * preferences. loadFireStoreConfigurations subscribes on the io scheduler and observes on the ui
 * scheduler, and passes each resource's data through fillLocalizations. On every result or error
 * it also bumps the optional liveTracker counter.
 */
package com.pritarel.tma.base.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.FirebaseFirestore
import com.pritarel.tma.base.data.local.database.dao.FirebaseAppversionDao
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.content.FirebaseAppVersion
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import io.reactivex.Flowable
import okhttp3.Headers
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Response

class ConfigurationsRepository(
    private val tmaService: TMAService,
    private val firebaseAppversionDao: FirebaseAppversionDao?,
    private val firestore: FirebaseFirestore?,
    private val schedulersFacade: SchedulersFacade,
    private val useFireStore: Boolean = false,
    private val remoteConfig: RemoteConfig
) {
    /**
     * Both writers keep only records whose id is "android_app_version": fillLocalizations filters
     * before refilling it and saveCallResult filters before reassigning it.
     */
    var configurations: ArrayList<FirebaseAppVersion> = arrayListOf()
    var appVersion = MutableLiveData<FirebaseAppVersion?>()
    private val disposables by lazy { CompositeDisposable() }

    init {
        if (useFireStore && firestore != null) {
            val appVersionRef = firestore.collection("configurations").document("android_app_version")
            // postValue may be called from any thread; when the listener reports an error nothing
            // is posted, so appVersion keeps its last value.
            appVersionRef.addSnapshotListener { value, error ->
                if (error == null) {
                    if (value != null && value.exists()) {
                        try {
                            appVersion.postValue(value.toObject(FirebaseAppVersion::class.java))
                        } catch (e: Exception) {
                            Log.e("ConfigurationsRepository", "Unable to map app version document", e)
                            appVersion.postValue(null)
                        }
                    } else {
                        appVersion.postValue(null)
                    }
                }
            }
        }
    }

    /**
     * Input with no "android_app_version" record, such as an empty list or one holding only other
     * ids, leaves configurations and appVersion untouched; otherwise the first matching record is
     * posted.
     */
    private fun fillLocalizations(rawContent: List<FirebaseAppVersion>) {
        val list = rawContent.filter { it.id == "android_app_version" }
        if (list.isNotEmpty()) {
            configurations.clear()
            configurations.addAll(list)
            appVersion.postValue(configurations.firstOrNull())
        }
    }

    private fun loadFirestoreConfigurationsRX(
        tmaPreferences: TMAPreferences,
        refresh: Boolean = false,
        localLoading: Boolean = false
    ): Flowable<Resource<ArrayList<FirebaseAppVersion>>> {
        return object : NetworkBoundFlowableResource<ArrayList<FirebaseAppVersion>>(remoteConfig) {
            override fun loadFromDb(): ArrayList<FirebaseAppVersion>? {
                // With no DAO this yields null, and onFetchFailed then has nothing to apply.
                return firebaseAppversionDao?.getAll()?.let { ArrayList(it) }
            }

            override fun shouldFetch(): Boolean {
                // When localLoading is set, shouldFetch returns false.
                return !localLoading
            }

            override fun createCall(): Flowable<Response<ArrayList<FirebaseAppVersion>>> {
                // With refresh, the literal "refresh" is sent in place of the ETag stored for
                // "configurations".
                return tmaService.getFireStoreConfigurations(
                    if (refresh) "refresh" else tmaPreferences.getETagForCollection("configurations"),
                    remoteConfig.defaultHeaderMap()
                )
            }

            override fun onFetchFailed(dbData: ArrayList<FirebaseAppVersion>?) {
                dbData?.let { fillLocalizations(it) }
            }

            override fun saveCallResult(
                data: ArrayList<FirebaseAppVersion>,
                headers: Headers?
            ) {
                // An empty payload leaves the DAO rows and configurations as they were, while any
                // ETag header is still saved below.
                if (data.isNotEmpty()) {
                    configurations = ArrayList(data.filter { it.id == "android_app_version" })
                    firebaseAppversionDao?.deleteAll()
                    firebaseAppversionDao?.insertAll(
                        ArrayList(
                            data.filter { it.id == "android_app_version" }
                        )
                    )
                }
                // A blank ETag is not stored, so an earlier non-empty value survives.
                headers?.get("ETag")?.let {
                    if (it.isNotEmpty()) {
                        tmaPreferences.setETagForCollection("configurations", it)
                    }
                }
            }
        }.loadData(true)
    }

    /**
     * Reads the DAO on the calling thread and reports true both when there is no DAO and when it
     * holds no rows.
     */
    fun isConfigurationsEmpty(): Boolean = firebaseAppversionDao?.getAll()?.isEmpty() ?: true

    fun loadFireStoreConfigurations(
        tmaPreferences: TMAPreferences,
        liveTracker: SingleLiveEvent<Int>? = null,
        refresh: Boolean = false,
        localLoading: Boolean = false
    ) {
        disposables.add(
            loadFirestoreConfigurationsRX(tmaPreferences, refresh, localLoading)
                .subscribeOn(schedulersFacade.io())
                .observeOn(schedulersFacade.ui())
                .subscribe(
                    { resource ->
                        // 304: the collection is unchanged since the stored ETag
                        if (resource.error.errorCode != 304) {
                            resource.data?.let { fillLocalizations(it) }
                        }
                        if (liveTracker != null) {
                            // The counter starts from 0 when unset, so null becomes 1 and a second
                            // result makes it 2; the error path below does the same.
                            liveTracker.value = (liveTracker.value ?: 0) + 1
                        }
                    },
                    { e ->
                        if (liveTracker != null) {
                            liveTracker.value = (liveTracker.value ?: 0) + 1
                        }
                        e.localizedMessage
                    }
                )
        )
    }
}
