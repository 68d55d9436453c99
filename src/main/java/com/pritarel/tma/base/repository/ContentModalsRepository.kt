/*
 * Loads content modals through an anonymous NetworkBoundFlowableResource and keeps the
 * device-language subset in contentModals. Its createCall asks tmaService with the ETag stored
 * under "contentModals" or the "refresh" marker. Its saveCallResult replaces the DAO rows with a
 * non-empty response and saves the new ETag, and its onFetchFailed falls back to cached rows.
 * loadFireStoreContentModalContent runs that stream on the io scheduler, observes it on the ui
 * scheduler, filters each non-304 result into contentModals and adds one to the tracker per item.
 * The subscriber stays in disposables until the stream ends.
 */
package com.pritarel.tma.base.repository

import io.reactivex.Single
import io.reactivex.Flowable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import io.reactivex.internal.subscribers.LambdaSubscriber
import com.pritarel.tma.base.data.local.database.dao.ContentFirestoreContentModalDao
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.content.ContentFirestoreContentModal
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import delegate.DelegateHelper
import okhttp3.Headers
import io.reactivex.disposables.CompositeDisposable
import viewmodel.FragmentViewModelFactoryHelper
import retrofit2.Response

open class ContentModalsRepository(
        val tmaService: TMAService,
        val contentFirestoreContentModalDao: ContentFirestoreContentModalDao,
        val localizationRepository: LocalizationRepository,
        val schedulersFacade: SchedulersFacade,
        val remoteConfig: RemoteConfig) {

    /**
     * Holds the subscriber of each running load, so clearing it cancels the request; doFinally
     * takes each subscriber out again.
     */
    val disposables by lazy {
        CompositeDisposable()
    }

    /**
     * Filled in place by fillLocalizations, so any holder of this list sees each update.
     */
    var contentModals: ArrayList<ContentFirestoreContentModal> = arrayListOf()

    /**
     * Empty input leaves the current list as it is; otherwise only items whose language equals the
     * device language are kept, e.g. items in en, de, en with device language en leave two.
     */
    private fun fillLocalizations(rawContent: List<ContentFirestoreContentModal>) {
        var localizedContent = rawContent.toList()
        if (localizedContent.isNotEmpty()) {
            contentModals.clear()
            contentModals.addAll(localizedContent.filter { it.language == localizationRepository.settings.deviceLanguage.value })
            Resource.success(contentModals)
        }
    }

    private fun loadFirestoreContentModalContentRX(tmaPreferences: TMAPreferences,
                                                   refresh: Boolean = false,
                                                   localLoading: Boolean = false): Flowable<Resource<ArrayList<ContentFirestoreContentModal>>> {

        return object : NetworkBoundFlowableResource<ArrayList<ContentFirestoreContentModal>>(remoteConfig) {

            override fun saveCallResult(data: ArrayList<ContentFirestoreContentModal>, headers: Headers?) {
                // An empty body skips the delete, so the cached rows survive it.
                if (data.isNotEmpty()) {
                    contentFirestoreContentModalDao.deleteAll()
                    contentFirestoreContentModalDao.insertAll(data)
                }

                // Remember the ETag so the next request can ask only for changes
                if (headers != null) {
                    // A missing or empty ETag keeps the one stored before.
                    val eTagResult = headers.get("ETag")
                    if (!eTagResult.isNullOrEmpty()) {
                        tmaPreferences.setETagForCollection("contentModals", eTagResult)
                    }
                }
            }

            /**
             * localLoading turns off the network call.
             */
            override fun shouldFetch(): Boolean {
                return !localLoading
            }

            override fun loadFromDb(): ArrayList<ContentFirestoreContentModal> {
                return ArrayList(contentFirestoreContentModalDao.getAll())
            }

            override fun onFetchFailed(dbData: ArrayList<ContentFirestoreContentModal>?) {
                // Null means nothing is cached, so contentModals stays unchanged.
                if (dbData != null) fillLocalizations(dbData)
            }

            override fun createCall(): Flowable<Response<ArrayList<ContentFirestoreContentModal>>> {
                // The literal "refresh" is sent in place of the ETag when a refresh is asked for.
                return tmaService.getFireStoreContentModals(if (refresh) "refresh" else tmaPreferences.getETagForCollection("contentModals"), remoteConfig.defaultHeaderMap())
            }
        }.loadData(true)
    }

    open fun loadFireStoreContentModalContent(tmaPreferences: TMAPreferences,
                                         liveTracker: SingleLiveEvent<Int>,
                                         refresh: Boolean = false,
                                         localLoading: Boolean = false) {

        // Requests without bound; the complete action does nothing, so only onNext and onError
        // touch the tracker.
        val subscriber = LambdaSubscriber<Resource<ArrayList<ContentFirestoreContentModal>>>({ resource ->

            // 304 means the content has not changed since the stored ETag
            if (resource.error.errorCode != 304) {
                // Null data leaves contentModals as it was.
                resource.data?.let { fillLocalizations(it) }
            }
            // Counts one step, starting from 0 when the tracker has no value yet.
            FragmentViewModelFactoryHelper.addToTracker(liveTracker.value ?: 0, 1, liveTracker)

        }, { error ->

            DelegateHelper.addToTrackerOnError(liveTracker.value ?: 0, 1, liveTracker, error)

        }, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE)
        // Added before subscribing, so clearing disposables can cancel a call still in flight.
        disposables.add(subscriber)
        // doFinally runs after completion, error or cancel, so finished subscribers do not pile up
        // in the set.
        loadFirestoreContentModalContentRX(tmaPreferences, refresh, localLoading)
                .subscribeOn(schedulersFacade.io())
                .observeOn(schedulersFacade.ui())
                .doFinally { disposables.delete(subscriber) }.subscribe(subscriber)
    }

    /**
     * Reads the DAO on the calling thread on every call.
     */
    fun isContentModalsEmpty() = contentFirestoreContentModalDao.getAll().isEmpty()

}
