/*
 * Keeps an in-memory list of content destinations filtered to the device language, built from a
 * NetworkBoundFlowableResource whose overrides supply the remote call, the database read, the
 * fetch decision and the save. The public loader subscribes on the io scheduler, observes on the
 * ui scheduler, passes each non-304 result to fillLocalizations and bumps a caller's counter for
 * each emission or error. The ETag saved under "contentDestinations" is sent with later calls
 * unless refresh is set.
 */
package com.pritarel.tma.base.repository

import io.reactivex.Flowable
import retrofit2.Response
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import io.reactivex.internal.subscribers.LambdaSubscriber
import com.pritarel.tma.base.data.local.database.dao.ContentFirestoreDestinationDao
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.content.ContentFirestoreDestination
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import okhttp3.Headers

open class ContentDestinationsRepository(
    val tmaService: TMAService,
    val contentFirestoreDestinationDao: ContentFirestoreDestinationDao,
    val localizationRepository: LocalizationRepository,
    val schedulersFacade: SchedulersFacade,
    val remoteConfig: RemoteConfig
) {

    /**
     * Holds in-flight subscribers, so disposing this composite cancels loads still running; it is
     * created on first access.
     */
    val disposables by lazy { CompositeDisposable() }

    /**
     * Only fillLocalizations changes it, and it replaces the contents rather than the list object,
     * so anyone holding this reference sees each update.
     */
    var destinations: ArrayList<ContentFirestoreDestination> = ArrayList()

    /**
     * An empty input returns early and keeps the previous list. Otherwise the list is cleared and
     * refilled with matching-language items only, so three items all in another language leave it
     * empty.
     */
    private fun fillLocalizations(rawContent: List<ContentFirestoreDestination>) {
        rawContent.toList().takeIf { it.isNotEmpty() }?.let {
            destinations.clear()
            val filteredContent = it.filter { destination ->
                destination.language == localizationRepository.settings.deviceLanguage.value
            }
            destinations.addAll(filteredContent)
            Resource.success(destinations)
        }
    }

    private fun loadFirestoreDestinationContentRX(
        tmaPreferences: TMAPreferences,
        refresh: Boolean = false,
        localLoading: Boolean = false
    ): Flowable<Resource<ArrayList<ContentFirestoreDestination>>> {
        return object :
            NetworkBoundFlowableResource<ArrayList<ContentFirestoreDestination>>(remoteConfig) {
            /**
             * When refresh is true, the literal "refresh" is sent in place of the stored ETag.
             */
            override fun createCall(): Flowable<Response<ArrayList<ContentFirestoreDestination>>> {
                return tmaService.getFireStoreContentDestinations(
                    if (refresh) {
                        "refresh"
                    } else {
                        tmaPreferences.getETagForCollection(
                            "contentDestinations"
                        )
                    },
                    remoteConfig.defaultHeaderMap()
                )
            }

            override fun loadFromDb(): ArrayList<ContentFirestoreDestination> {
                return ArrayList(contentFirestoreDestinationDao.getAll())
            }

            /**
             * Even when the fetch fails, cached rows, if present, still populate destinations
             * after the language filter.
             */
            override fun onFetchFailed(dbData: ArrayList<ContentFirestoreDestination>?) {
                if (dbData != null) {
                    fillLocalizations(dbData)
                }
            }

            override fun shouldFetch(): Boolean {
                return !localLoading
            }

            override fun saveCallResult(
                data: ArrayList<ContentFirestoreDestination>,
                headers: Headers?
            ) {
                // The table is cleared and rewritten only for a non-empty payload, so an empty
                // response keeps the existing rows.
                if (!data.isNullOrEmpty()) {
                    contentFirestoreDestinationDao.deleteAll()
                    contentFirestoreDestinationDao.insertAll(data)
                }
                // The tag is written only when the header is present and non-empty, so the
                // previous ETag survives a response without one.
                headers?.let {
                    val eTag = it["ETag"]
                    if (!eTag.isNullOrEmpty()) {
                        tmaPreferences.setETagForCollection(
                            "contentDestinations",
                            eTag
                        )
                    }
                }
            }
        }.loadData(true)
    }

    /**
     * True when the DAO returns null or an empty list. The query runs on the calling thread.
     */
    fun isContentDestinationsEmpty() = contentFirestoreDestinationDao.getAll().isNullOrEmpty()

    open fun loadFireStoreDestinationContent(
        tmaPreferences: TMAPreferences,
        liveTracker: SingleLiveEvent<Int>,
        refresh: Boolean = false,
        localLoading: Boolean = false
    ) {
        val source = loadFirestoreDestinationContentRX(tmaPreferences, refresh, localLoading)
            .subscribeOn(schedulersFacade.io())
            .observeOn(schedulersFacade.ui())
        // liveTracker goes up by one for each emitted resource and once on error, but not on
        // completion. A null value counts as 0, so two emissions starting from null leave it at 2.
        val subscriber = LambdaSubscriber<Resource<ArrayList<ContentFirestoreDestination>>>(
            { resource ->
                // 304 means the collection is unchanged since the stored ETag
                if (resource.error.errorCode != 304) {
                    resource.data?.let {
                        fillLocalizations(it)
                    }
                }
                liveTracker.value = (liveTracker.value ?: 0) + 1
            },
            { throwable ->
                liveTracker.value = (liveTracker.value ?: 0) + 1
                throwable.printStackTrace()
            },
            Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE
        )
        // Adding the subscriber first lets a dispose of the composite cancel this load. doFinally
        // later removes it with delete, which drops it without disposing it, once the stream ends
        // or is cancelled.
        disposables.add(subscriber)
        source.doFinally { disposables.delete(subscriber) }.subscribe(subscriber)
    }
}
