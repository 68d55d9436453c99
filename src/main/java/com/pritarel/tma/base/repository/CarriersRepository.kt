/*
 * Keeps a shared in-memory list of carriers and fills it from one of two sources: a Firestore
 * collection, or a network-bound stream that combines the local DAO with an ETag-aware service
 * call. loadFireStoreCarriers runs that stream on the io scheduler and delivers results on the ui
 * scheduler. Successful results have their names localized into the shared list. Both outcomes
 * bump a counter in liveTracker. The getCarrierName overloads read the same list, so they only see
 * names after one of the loads has filled it.
 */
package com.pritarel.tma.base.repository

import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import com.google.firebase.firestore.FirebaseFirestore
import com.pritarel.tma.base.data.local.database.dao.CarrierDao
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.content.Carrier
import com.pritarel.tma.base.models.shared.Leg
import com.pritarel.tma.base.models.shared.Segment
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.subscribers.LambdaSubscriber
import okhttp3.Headers
import io.reactivex.Flowable
import retrofit2.Response
import kotlinx.coroutines.tasks.await

class CarriersRepository(
        private val tmaService: TMAService,
        private val carrierDao: CarrierDao?,
        private val firestore: FirebaseFirestore?,
        private val localizationRepository: LocalizationRepository,
        private val schedulersFacade: SchedulersFacade,
        private val remoteConfig: RemoteConfig) {

    /**
     * Shared by every method here. saveCallResult replaces the reference, while loadCarriers and
     * fillLocalizations clear and refill it in place.
     */
    var carriers = ArrayList<Carrier>()

    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    fun isCarriersEmpty(): Boolean {
        // A missing DAO counts as empty.
        return carrierDao?.getAll()?.isEmpty() ?: true
    }

    @Deprecated("Deprecated due to cost issues, use loadFireStoreCarriers() instead given that endpoint exists")
    suspend fun loadCarriers(): Resource<List<Carrier>> {
        // Without Firestore this returns success with an empty list, unlike an empty collection,
        // which yields error 106 below.
        firestore?: return Resource.success(arrayListOf())

        val carrierCollection = firestore.collection("carriers").get()
        val result = carrierCollection.await()
        val snapshot = result.filter { it.exists() }

        val rawContent = snapshot.map {
            val carrier = it.toObject(Carrier::class.java)
            val localized = localizationRepository.getString(carrier.name)
            when {
                // A localized name wins, then fallbackName, otherwise the raw name stays. For
                // example, a name with no translation and fallbackName "Y" becomes "Y".
                localized.isNotEmpty() -> carrier.name = localized
                carrier.fallbackName.isNotEmpty() -> carrier.name = carrier.fallbackName
            }
            carrier
        }.toList()

        // The list is only cleared when the fetch produced carriers, so an empty collection keeps
        // the previous contents.
        return rawContent.let {
            if (it.isNotEmpty()) {
                carriers.clear()
                carriers.addAll(rawContent)
                Resource.success(carriers)
            } else {
                Resource.error(106)
            }
        }
    }

    fun loadFireStoreCarriers(tmaPreferences: TMAPreferences, liveTracker: SingleLiveEvent<Int>,  refresh: Boolean = false, localLoading: Boolean = false) {
        val carriersStream = loadFirestoreCarriersRX(tmaPreferences, refresh, localLoading)
                .subscribeOn(schedulersFacade.io())
                .observeOn(schedulersFacade.ui())
        // RequestMax makes the subscriber request without limit, and completion does nothing
        // extra.
        val subscriber = LambdaSubscriber<Resource<ArrayList<Carrier>>>(
                { onFireStoreCarriersLoaded(liveTracker, it) },
                { onFireStoreCarriersFailed(liveTracker, it) },
                Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE)
        // It is registered before subscribing so it can be disposed with the others. The doFinally
        // below only removes it from the set once the stream ends or is cancelled.
        disposables.add(subscriber)
        carriersStream.doFinally { disposables.delete(subscriber) }.subscribe(subscriber)
    }

    private fun onFireStoreCarriersFailed(liveTracker: SingleLiveEvent<Int>, throwable: Throwable) {
        // The counter goes from null to 1, otherwise up by one, for example 2 to 3. Success does
        // the same, so the count tracks finished attempts, not successes.
        when(liveTracker.value) {
            null -> 1
            else -> liveTracker.value?.plus(1)
        }.let {
            if(it != null) {
                liveTracker.value = it
            }
        }
        throwable.printStackTrace()
    }

    private fun onFireStoreCarriersLoaded(liveTracker: SingleLiveEvent<Int>, it: Resource<ArrayList<Carrier>>) {
        // 304: the stored carriers are still current
        if (it.error.errorCode != 304) {
            // Any other result has its carriers localized and copied into the shared list.
            it.data?.let { carriers ->
                fillLocalizations(carriers)
            }
        }
        when(liveTracker.value){
            null -> 1
            else -> liveTracker.value?.plus(1)
        }.let {
            if(it != null){
                liveTracker.value = it
            }
        }
    }

    private fun loadFirestoreCarriersRX(tmaPreferences: TMAPreferences, refresh: Boolean = false, localLoading: Boolean = false): Flowable<Resource<ArrayList<Carrier>>> {
        return object : NetworkBoundFlowableResource<ArrayList<Carrier>>(remoteConfig) {
            override fun loadFromDb(): ArrayList<Carrier>? {
                return carrierDao?.getAll()?.let { carriers -> ArrayList(carriers) }
            }

            override fun shouldFetch(): Boolean {
                // Fetching is declined only when localLoading is set.
                return !localLoading
            }

            override fun onFetchFailed(dbData: ArrayList<Carrier>?) {
                dbData?.let { fillLocalizations(it) }
            }

            override fun saveCallResult(data: ArrayList<Carrier>, headers: Headers?) {
                // An empty response leaves both the in-memory list and the stored rows untouched.
                // A non-empty one replaces all DAO rows and swaps the list reference.
                if (data.isNotEmpty()) {
                    carriers = data
                    carrierDao?.deleteAll()
                    carrierDao?.insertAll(data)
                }
                // The ETag is kept only if present and non-empty, and is sent by the next
                // createCall.
                headers?.get("ETag")
                        ?.let {
                            if (it.isNotEmpty()) {
                                tmaPreferences.setETagForCollection("carriers", it)
                            }
                        }
            }

            override fun createCall(): Flowable<Response<ArrayList<Carrier>>> {
                // With refresh, the literal "refresh" is sent in place of the stored ETag.
                return tmaService.getFireStoreCarriers(if (refresh) "refresh" else tmaPreferences.getETagForCollection("carriers"), remoteConfig.defaultHeaderMap())
            }
        }
            .loadData(true)
    }

    private fun fillLocalizations(rawContent: List<Carrier>) {
        // map mutates each Carrier's name in place but collects into a new list. Because of that,
        // clearing carriers before addAll is sound even when rawContent is carriers itself.
        rawContent.map {
            val localized = localizationRepository.getString(it.name)
            when {
                localized.isNotEmpty() -> it.name = localized
                it.fallbackName.isNotEmpty() -> it.name = it.fallbackName
            }
            it
        }.toList().let {
            if (it.isNotEmpty()) {
                carriers.clear()
                carriers.addAll(it)
                Resource.success(carriers)
            }
        }
    }

    fun getCarrierName(leg: Leg): String {
        // The operating carrier code is preferred, falling back to the flight's carrierCode. If no
        // match is found, operatingCarrier is returned, so an empty operatingCarrier with an
        // unknown carrierCode yields "".
        val code = if (leg.operatingCarrier.isNotEmpty()) leg.operatingCarrier else leg.flightInfo.carrierCode
        return carriers.firstOrNull { it.code == code }?.name ?: leg.operatingCarrier ?: ""
    }

    fun getCarrierName(segment: Segment): String {
        // Same lookup rule as the Leg overload, applied to a Segment.
        val code = if (segment.operatingCarrier.isNotEmpty()) segment.operatingCarrier else segment.flightInfo.carrierCode
        return carriers.firstOrNull { it.code == code }?.name ?: segment.operatingCarrier ?: ""
    }

}
