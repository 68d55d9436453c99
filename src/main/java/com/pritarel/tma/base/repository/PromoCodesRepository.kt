/*
 * Keeps a list of promo codes in memory and in a local database, fetched from a remote endpoint
 * through a network-bound resource or, on a deprecated path, read straight from a Firestore
 * collection. loadFireStorePromoCodes builds the flowable, subscribes on the io scheduler,
 * observes on the ui scheduler, and passes each result or error to companion helpers that update
 * promoCodes and the live counter. The promoCodes list is shared state: the resource callbacks
 * reassign it, while the helpers and loadPromoCodes clear and refill it in place. Each subscriber
 * stays in a CompositeDisposable until its flowable ends.
 */
package com.pritarel.tma.base.repository

import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import io.reactivex.internal.subscribers.LambdaSubscriber
import com.google.firebase.firestore.FirebaseFirestore
import com.pritarel.tma.base.data.local.database.dao.PromoCodeDao
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.promocodes.PromoCode
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import kotlinx.coroutines.tasks.await
import io.reactivex.Flowable
import okhttp3.Headers
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Response
import viewmodel.FragmentViewModelFactoryHelper
import delegate.DelegateHelper

class PromoCodesRepository (
    private val tmaService: TMAService,
    private val promoCodeDao: PromoCodeDao,
    private val firestore: FirebaseFirestore?,
    private val schedulersFacade: SchedulersFacade,
    private val remoteConfig: RemoteConfig
) {
    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Reassigned by saveCallResult and onFetchFailed but mutated in place elsewhere, so a
     * reference taken before a reassignment stops tracking later updates.
     */
    var promoCodes = ArrayList<PromoCode>()

    /**
     * Queries the dao on whatever thread calls this method.
     */
    fun isPromoCodesEmpty(): Boolean = promoCodeDao.getAll().isEmpty()

    /**
     * Call the API and wrap the response to Resource
     */
    private fun loadFirestorePromoCodesRX(
        tmaPreferences: TMAPreferences,
        refresh: Boolean = false,
        localLoading: Boolean = false
    ): Flowable<Resource<ArrayList<PromoCode>>> {
        return object : NetworkBoundFlowableResource<ArrayList<PromoCode>>(remoteConfig) {

            override fun createCall(): Flowable<Response<ArrayList<PromoCode>>> {
                // When refresh is set, the literal "refresh" is sent instead of the stored ETag
                // for the promoCodes collection.
                return tmaService.getFireStorePromoCodes(
                    if (refresh) "refresh" else tmaPreferences.getETagForCollection("promoCodes"),
                    remoteConfig.defaultHeaderMap())
            }

            override fun saveCallResult(data: ArrayList<PromoCode>, headers: Headers?) {
                // An empty response leaves both the table and promoCodes untouched. deleteAll runs
                // before insertAll so the table ends up holding only the latest set.
                if (data.isNotEmpty()) {
                    promoCodes = data
                    promoCodeDao.deleteAll()
                    promoCodeDao.insertAll(data)
                }

                // The ETag is saved only when the header exists and is non-empty. Later
                // non-refresh calls then send it.
                headers?.let {
                    val etag = it.get("ETag")
                    if (!etag.isNullOrEmpty()) {
                        tmaPreferences.setETagForCollection("promoCodes", etag)
                    }
                }
            }

            /**
             * Returns false when localLoading is set.
             */
            override fun shouldFetch(): Boolean {
                return !localLoading
            }

            override fun loadFromDb(): ArrayList<PromoCode> {
                return ArrayList(promoCodeDao.getAll())
            }

            /**
             * A null dbData leaves promoCodes unchanged.
             */
            override fun onFetchFailed(dbData: ArrayList<PromoCode>?) {
                dbData?.let {
                    promoCodes = it
                }
            }
        }.loadData(true)
    }

    fun loadFireStorePromoCodes(
        tmaPreferences: TMAPreferences,
        liveTracker: SingleLiveEvent<Int>,
        refresh: Boolean = false,
        localLoading: Boolean = false
    ) {
        val flowable = loadFirestorePromoCodesRX(tmaPreferences, refresh, localLoading)
            .subscribeOn(schedulersFacade.io())
            .observeOn(schedulersFacade.ui())
        // Callback subscriber, kept in the disposables so it can be disposed later
        val subscriber = LambdaSubscriber<Resource<ArrayList<PromoCode>>>(
            { onFireStorePromoCodesLoaded(this, liveTracker, it) },
            { onFireStorePromoCodesError(liveTracker, it) },
            Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE
        )
        // The subscriber is registered before subscribing so it can be disposed while still in
        // flight.
        disposables.add(subscriber)
        // doFinally removes the subscriber after completion, error or cancellation, so the
        // composite doesn't keep finished subscribers.
        flowable.doFinally { disposables.delete(subscriber) }.subscribe(subscriber)
    }

    @Deprecated(
        message = "Deprecated due to cost issues, use loadFireStorePromoCodes() instead given that endpoint exists"
    )
    suspend fun loadPromoCodes(): Resource<List<PromoCode>> {
        // With no Firestore instance this returns success with an empty list rather than an error.
        val firestore = firestore ?: return Resource.success(arrayListOf())
        val documents = firestore.collection("promoCodes").get().await()
        // Missing documents and ones that map to null are dropped. An empty result returns error
        // code 106 and keeps the current promoCodes.
        return documents.filter { it.exists() }.mapNotNull {
            it.toObject(PromoCode::class.java)
        }.let {
            if (it.isNotEmpty()) {
                promoCodes.clear()
                promoCodes.addAll(it.toList())

                Resource.success(promoCodes)
            } else {
                Resource.error(106)
            }
        }
    }

    companion object {
        private fun onFireStorePromoCodesLoaded(
            repository: PromoCodesRepository,
            liveState: SingleLiveEvent<Int>,
            resource: Resource<ArrayList<PromoCode>>
        ) {
            // toList copies the data before the clear below. resource.data can be the very list
            // held in promoCodes, because saveCallResult assigns it, and clearing first would
            // empty the source. Null data counts as an empty list.
            val list = resource.data?.toList() ?: listOf()

            if (list.isNotEmpty()) {
                repository.promoCodes.clear()
                repository.promoCodes.addAll(list)

                Resource.success(repository.promoCodes)
            }
            // Runs on every emission, empty or not, passing the current value (or 0 when unset)
            // and 1.
            FragmentViewModelFactoryHelper.setSum(liveState.value ?: 0, 1, liveState)
        }

        private fun onFireStorePromoCodesError(liveState: SingleLiveEvent<Int>, e: Throwable) {
            // Errors go through the same counter path, passing the current value (or 0) and 1
            // along with the throwable.
            DelegateHelper.setSumWithError(liveState.value ?: 0, 1, liveState, e)
        }
    }
}
