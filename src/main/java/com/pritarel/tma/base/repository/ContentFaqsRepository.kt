/*
 * Loads FAQ content, caches it in the database and exposes the entries matching the device
 * language through faqs. An anonymous NetworkBoundFlowableResource defines the remote call with
 * the stored or "refresh" tag, the read from contentFirestoreFaqDao, the skip when localLoading is
 * set, and the save of rows plus ETag under "contentFaqs". loadFireStoreFaqContent runs it off the
 * ui thread, filters each non-304 result into faqs and counts each delivery in a caller's
 * SingleLiveEvent.
 */
package com.pritarel.tma.base.repository

import io.reactivex.Flowable
import retrofit2.Response
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import io.reactivex.internal.subscribers.LambdaSubscriber
import com.pritarel.tma.base.data.local.database.dao.ContentFirestoreFaqDao
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.content.ContentFirestoreFaq
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import okhttp3.Headers

open class ContentFaqsRepository(
    val tmaService: TMAService,
    val contentFirestoreFaqDao: ContentFirestoreFaqDao,
    val localizationRepository: LocalizationRepository,
    val schedulersFacade: SchedulersFacade,
    val remoteConfig: RemoteConfig
) {

    val disposables by lazy { CompositeDisposable() }

    /**
     * The contents are replaced in place by fillLocalizations, and the list object itself is kept.
     */
    var faqs: ArrayList<ContentFirestoreFaq> = ArrayList()

    /**
     * Input is copied and ignored when empty, so stale faqs remain. A non-empty input clears faqs
     * and keeps only items whose language equals the current device language value.
     */
    private fun fillLocalizations(rawContent: List<ContentFirestoreFaq>) {
        rawContent.toList().takeIf { it.isNotEmpty() }?.let {
            faqs.clear()
            faqs.addAll(
                it.filter { faq ->
                    faq.language == localizationRepository.settings.deviceLanguage.value
                }
            )
            Resource.success(faqs)
        }
    }

    private fun loadFirestoreFaqContentRX(
        tmaPreferences: TMAPreferences,
        refresh: Boolean = false,
        localLoading: Boolean = false
    ): Flowable<Resource<ArrayList<ContentFirestoreFaq>>> {
        return object :
            NetworkBoundFlowableResource<ArrayList<ContentFirestoreFaq>>(remoteConfig) {
            override fun createCall(): Flowable<Response<ArrayList<ContentFirestoreFaq>>> {
                return tmaService.getFireStoreContentFaqs(
                    if (refresh) {
                        "refresh"
                    } else {
                        // The tag is looked up by collection name, so the save below must use the
                        // same "contentFaqs" key.
                        tmaPreferences.getETagForCollection(
                            "contentFaqs"
                        )
                    },
                    remoteConfig.defaultHeaderMap()
                )
            }

            override fun loadFromDb(): ArrayList<ContentFirestoreFaq> {
                return ArrayList(contentFirestoreFaqDao.getAll())
            }

            override fun onFetchFailed(dbData: ArrayList<ContentFirestoreFaq>?) {
                if (dbData != null) {
                    fillLocalizations(dbData)
                }
            }

            /**
             * With localLoading set, the network call is skipped.
             */
            override fun shouldFetch(): Boolean {
                return !localLoading
            }

            override fun saveCallResult(data: ArrayList<ContentFirestoreFaq>, headers: Headers?) {
                // The delete runs before the insert, and only for non-empty data, so an empty
                // response never wipes cached FAQs.
                if (!data.isNullOrEmpty()) {
                    contentFirestoreFaqDao.deleteAll()
                    contentFirestoreFaqDao.insertAll(data)
                }
                // The ETag is stored only when the header exists and is not empty.
                headers?.let {
                    val eTag = it["ETag"]
                    if (!eTag.isNullOrEmpty()) {
                        tmaPreferences.setETagForCollection("contentFaqs", eTag)
                    }
                }
            }
        }.loadData(true)
    }

    /**
     * This reads the whole table synchronously on the caller's thread just to test for null or
     * empty.
     */
    fun isContentFaqsEmpty() = contentFirestoreFaqDao.getAll().isNullOrEmpty()

    open fun loadFireStoreFaqContent(
        tmaPreferences: TMAPreferences,
        liveTracker: SingleLiveEvent<Int>,
        refresh: Boolean = false,
        localLoading: Boolean = false
    ) {
        val source = loadFirestoreFaqContentRX(tmaPreferences, refresh, localLoading)
            .subscribeOn(schedulersFacade.io())
            .observeOn(schedulersFacade.ui())
        // A 304 result leaves faqs untouched, yet it still increments the counter. Errors also add
        // one to it, starting from 0 when the value is null.
        val subscriber = LambdaSubscriber<Resource<ArrayList<ContentFirestoreFaq>>>(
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
        // The subscriber is tracked so that disposing the composite cancels this load. doFinally
        // then deletes it without disposing it when the stream terminates or is cancelled.
        disposables.add(subscriber)
        source.doFinally { disposables.delete(subscriber) }.subscribe(subscriber)
    }
}
