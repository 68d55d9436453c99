/*
 * Loads content security entries from the remote service into a local DAO cache and keeps an
 * in-memory list of the entries that match the device language. The public load method builds a
 * network-bound flowable that reads the DAO and may fetch with a stored ETag or a forced "refresh"
 * marker. When the response has data, that flowable replaces the table. Results arrive on the UI
 * scheduler and are filtered into the shared securities list, and each emission or error bumps the
 * supplied live counter.
 */
package com.pritarel.tma.base.repository

import retrofit2.Response
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Single
import io.reactivex.Flowable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import io.reactivex.internal.subscribers.LambdaSubscriber
import com.pritarel.tma.base.data.local.database.dao.ContentFirestoreSecurityDao
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.content.ContentFirestoreSecurity
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import okhttp3.Headers

open class ContentSecurityRepository(val tmaService: TMAService,
                                     val contentFirestoreSecurityDao: ContentFirestoreSecurityDao,
                                     val localizationRepository: LocalizationRepository,
                                     val schedulersFacade: SchedulersFacade,
                                     val remoteConfig: RemoteConfig) {


    /**
     * Created on first access and shared by every load call; it holds each subscriber until that
     * stream terminates.
     */
    val disposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Filled only by fillLocalizations, which clears and refills it only for non-empty input, so
     * an empty result keeps the previous contents.
     */
    var securities: ArrayList<ContentFirestoreSecurity> = arrayListOf()

    /**
     * Queries the DAO on the caller's thread.
     */
    fun isContentSecurityEmpty(): Boolean {
        return contentFirestoreSecurityDao.getAll().isEmpty()
    }

    private fun loadFirestoreContentSecurityRX(tmaPreferences: TMAPreferences, refresh: Boolean = false, localLoading: Boolean = false): Flowable<Resource<ArrayList<ContentFirestoreSecurity>>> {

        return object : NetworkBoundFlowableResource<ArrayList<ContentFirestoreSecurity>>(remoteConfig) {

            override fun loadFromDb(): ArrayList<ContentFirestoreSecurity> {
                return ArrayList(contentFirestoreSecurityDao.getAll())
            }

            override fun onFetchFailed(dbData: ArrayList<ContentFirestoreSecurity>?) {
                dbData?.let {
                    fillLocalizations(it)
                }
            }

            /**
             * With localLoading set, no network call is made and only DAO data is emitted.
             */
            override fun shouldFetch(): Boolean {
                return !localLoading
            }

            /**
             * A refresh sends the literal "refresh" in place of the stored ETag for the
             * "contentSecurity" collection.
             */
            override fun createCall(): Flowable<Response<ArrayList<ContentFirestoreSecurity>>> {
                return tmaService.getFireStoreContentSecurities(
                    if (refresh) {
                        "refresh"
                    } else {
                        tmaPreferences.getETagForCollection("contentSecurity")
                    },  remoteConfig.defaultHeaderMap()
                )
            }

            /**
             * The delete-then-insert replaces the whole cached set, while an empty list leaves the
             * existing rows in place.
             */
            override fun saveCallResult(data: ArrayList<ContentFirestoreSecurity>, headers: Headers?) {
                if (data.isNotEmpty()) {
                    contentFirestoreSecurityDao.deleteAll()
                    contentFirestoreSecurityDao.insertAll(data)
                }
                // Only a present, non-empty ETag header is stored, so the next non-refresh call
                // sends it.
                headers?.let {
                    val eTag = it["ETag"]
                    if (eTag != null && eTag.isNotEmpty())
                        tmaPreferences.setETagForCollection("contentSecurity", eTag)
                }

            }

        }.loadData(true)
    }

    /**
     * Keeps only entries whose language equals the current device language; for example, entries
     * en, de, en with device language "en" leave two entries in securities.
     */
    private fun fillLocalizations(rawContentFirestoreSecurities: List<ContentFirestoreSecurity>) {
        val contentSecurities = rawContentFirestoreSecurities.toList()
        if (contentSecurities.isNotEmpty()) {
            securities.clear()
            val localizable = arrayListOf<ContentFirestoreSecurity>()
            contentSecurities.filter {
                it.language == localizationRepository.settings.deviceLanguage.value
            }.forEach { localizable.add(it) }
            securities.addAll(localizable)
            Resource.success(securities)
        }
    }

    open fun loadFireStoreContentSecurity(tmaPreferences: TMAPreferences, liveTracker: SingleLiveEvent<Int>, refresh: Boolean = false, localLoading: Boolean = false) {
        val disposables = disposables
        val observable = loadFirestoreContentSecurityRX(tmaPreferences, refresh, localLoading)
            .subscribeOn(schedulersFacade.io())
            .observeOn(schedulersFacade.ui())
        // Runs on the UI scheduler because of observeOn above.
        val subscriber = LambdaSubscriber<Resource<ArrayList<ContentFirestoreSecurity>>>({ resource ->
            // 304: content unchanged since the stored ETag, keep the current list
            if (resource.error.errorCode != 304) {
                resource.data?.let {
                    fillLocalizations(it)
                }
            }
            // Increments once per emitted resource, starting from 0 when the value is null, so one
            // load can raise it several times.
            liveTracker.value = (liveTracker.value ?: 0) + 1
        }, {
            liveTracker.value = (liveTracker.value ?: 0) + 1
            it.printStackTrace()
        }, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE)
        // Added before subscribing, so disposing the composite also cancels this stream.
        disposables.add(subscriber)
        // doFinally removes the subscriber on completion, error or cancellation, so finished
        // subscribers are not kept in the composite.
        observable.doFinally { disposables.delete(subscriber) }.subscribe(subscriber)
    }
}
