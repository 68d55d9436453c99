/*
 * Loads promotions through an anonymous NetworkBoundFlowableResource and keeps those in the device
 * language in promotions. createCall sends the ETag stored under "contentPromotions", or "refresh"
 * when asked, and saveCallResult swaps the DAO rows for a non-empty response and stores any new
 * ETag. onFetchFailed hands cached rows to fillLocalizations. loadFireStoreContentPromotions
 * subscribes on the io scheduler, observes on the ui scheduler, filters each non-304 result into
 * promotions and bumps the tracker by one per item. The subscriber is held in disposables until
 * the stream ends.
 */
package com.pritarel.tma.base.repository

import io.reactivex.Single
import io.reactivex.Flowable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import io.reactivex.internal.subscribers.LambdaSubscriber
import com.pritarel.tma.base.data.local.database.dao.ContentFirestorePromotionDao
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.content.ContentFirestorePromotion
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import delegate.DelegateHelper
import okhttp3.Headers
import io.reactivex.disposables.CompositeDisposable
import viewmodel.FragmentViewModelFactoryHelper
import retrofit2.Response

open class ContentPromotionsRepository(
        val tmaService: TMAService,
        val contentFirestorePromotionDao: ContentFirestorePromotionDao,
        val localizationRepository: LocalizationRepository,
        val schedulersFacade: SchedulersFacade,
        val remoteConfig: RemoteConfig) {

    /**
     * Keeps each running subscriber so clearing it cancels the load; doFinally removes each one
     * again.
     */
    val disposables by lazy {
        CompositeDisposable()
    }

    /**
     * Replaced in place by fillLocalizations, so holders of this list see each change.
     */
    var promotions: ArrayList<ContentFirestorePromotion> = arrayListOf()

    /**
     * Empty input keeps the previous list; otherwise only items matching the device language stay,
     * e.g. three items in fr, en, fr with device language fr leave two.
     */
    private fun fillLocalizations(rawContent: List<ContentFirestorePromotion>) {
        var localizedContent = rawContent.toList()
        if (localizedContent.isNotEmpty()) {
            promotions.clear()
            promotions.addAll(localizedContent.filter { it.language == localizationRepository.settings.deviceLanguage.value })
            Resource.success(promotions)
        }
    }

    private fun loadFirestoreContentPromotionsRX(tmaPreferences: TMAPreferences,
                                                   refresh: Boolean = false,
                                                   localLoading: Boolean = false): Flowable<Resource<ArrayList<ContentFirestorePromotion>>> {

        return object : NetworkBoundFlowableResource<ArrayList<ContentFirestorePromotion>>(remoteConfig) {

            override fun saveCallResult(data: ArrayList<ContentFirestorePromotion>, headers: Headers?) {
                // With an empty body the delete is skipped and cached rows remain.
                if (data.isNotEmpty()) {
                    contentFirestorePromotionDao.deleteAll()
                    contentFirestorePromotionDao.insertAll(data)
                }

                // Remember the ETag so the next request can ask only for changes
                if (headers != null) {
                    // A null or empty ETag leaves the stored one unchanged.
                    val eTagResult = headers.get("ETag")
                    if (!eTagResult.isNullOrEmpty()) {
                        tmaPreferences.setETagForCollection("contentPromotions", eTagResult)
                    }
                }
            }

            /**
             * No network call is made when localLoading is set.
             */
            override fun shouldFetch(): Boolean {
                return !localLoading
            }

            override fun loadFromDb(): ArrayList<ContentFirestorePromotion> {
                return ArrayList(contentFirestorePromotionDao.getAll())
            }

            override fun onFetchFailed(dbData: ArrayList<ContentFirestorePromotion>?) {
                // Null means no cached rows, so promotions is left alone.
                if (dbData != null) fillLocalizations(dbData)
            }

            override fun createCall(): Flowable<Response<ArrayList<ContentFirestorePromotion>>> {
                // "refresh" replaces the stored ETag when a refresh is wanted.
                return tmaService.getFireStoreContentPromotions(if (refresh) "refresh" else tmaPreferences.getETagForCollection("contentPromotions"), remoteConfig.defaultHeaderMap())
            }
        }.loadData(true)
    }

    open fun loadFireStoreContentPromotions(tmaPreferences: TMAPreferences,
                                         liveTracker: SingleLiveEvent<Int>,
                                         refresh: Boolean = false,
                                         localLoading: Boolean = false) {

        // Requests without bound; the complete action is empty, so only onNext and onError update
        // the tracker.
        val subscriber = LambdaSubscriber<Resource<ArrayList<ContentFirestorePromotion>>>({ resource ->

            // 304 means the content has not changed since the stored ETag
            if (resource.error.errorCode != 304) {
                // Null data keeps the previous promotions.
                resource.data?.let { fillLocalizations(it) }
            }
            // Adds one step, treating an unset tracker as 0.
            FragmentViewModelFactoryHelper.addToTracker(liveTracker.value ?: 0, 1, liveTracker)

        }, { error ->

            DelegateHelper.addToTrackerOnError(liveTracker.value ?: 0, 1, liveTracker, error)

        }, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE)
        // Added before subscribing, so clearing disposables can cancel a pending call.
        disposables.add(subscriber)
        // doFinally fires on completion, error or cancel, removing the finished subscriber from
        // the set.
        loadFirestoreContentPromotionsRX(tmaPreferences, refresh, localLoading)
                .subscribeOn(schedulersFacade.io())
                .observeOn(schedulersFacade.ui())
                .doFinally { disposables.delete(subscriber) }.subscribe(subscriber)
    }

    /**
     * Queries the DAO on the calling thread each time.
     */
    fun isContentPromotionsEmpty() = contentFirestorePromotionDao.getAll().isEmpty()

}
