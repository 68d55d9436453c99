/*
 * Loads booking reservation content with the same network-bound pattern as the configurations:
 * rows are cached in the DAO and the ETag for "contentBookingReservations" is kept in preferences.
 * Results are copied into bookingReservations after filtering to the device language held by
 * localizationRepository. Each loadFireStoreBookingReservationsContent call adds one subscription
 * to disposables, running on the io scheduler and observed on the ui scheduler. A resource with
 * error code 304 changes nothing, any other resource with data replaces the list, and liveTracker
 * increments once per result or error.
 */
package com.pritarel.tma.base.repository

import com.pritarel.tma.base.data.local.database.dao.ContentFirestoreBookingReservationDao
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.content.ContentFirestoreBookingReservation
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import android.util.Log
import io.reactivex.Flowable
import okhttp3.Headers
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Response

open class ContentBookingReservationsRepository(
    val tmaService: TMAService,
    val contentFirestoreBookingReservationDao: ContentFirestoreBookingReservationDao,
    val localizationRepository: LocalizationRepository,
    val schedulersFacade: SchedulersFacade,
    val remoteConfig: RemoteConfig
) {
    /**
     * Holds only entries whose language matched the device language when the list was last filled;
     * a later language change is not reflected until another fill.
     */
    var bookingReservations: ArrayList<ContentFirestoreBookingReservation> = arrayListOf()
    val disposables by lazy { CompositeDisposable() }

    /**
     * Non-empty input clears and refills the list, so input made up only of other languages leaves
     * it empty; empty input keeps the previous contents.
     */
    private fun fillLocalizations(rawContent: List<ContentFirestoreBookingReservation>) {
        val list = rawContent.toList()
        if (list.isNotEmpty()) {
            bookingReservations.clear()
            bookingReservations.addAll(list.filter { it.language == localizationRepository.settings.deviceLanguage.value })
            Resource.success(bookingReservations)
        }
    }

    private fun loadFirestoreBookingReservationsContentRX(
        tmaPreferences: TMAPreferences,
        refresh: Boolean = false,
        localLoading: Boolean = false
    ): Flowable<Resource<ArrayList<ContentFirestoreBookingReservation>>> {
        return object : NetworkBoundFlowableResource<ArrayList<ContentFirestoreBookingReservation>>(remoteConfig) {
            override fun loadFromDb(): ArrayList<ContentFirestoreBookingReservation> {
                // The DAO here is non-null, so this always returns a list, possibly empty.
                return ArrayList(contentFirestoreBookingReservationDao.getAll())
            }

            override fun shouldFetch(): Boolean {
                return !localLoading
            }

            override fun createCall(): Flowable<Response<ArrayList<ContentFirestoreBookingReservation>>> {
                // With refresh, the literal "refresh" replaces the stored ETag for this
                // collection.
                return tmaService.getFireStoreContentBookingReservations(
                    if (refresh) "refresh" else tmaPreferences.getETagForCollection("contentBookingReservations"),
                    remoteConfig.defaultHeaderMap()
                )
            }

            override fun onFetchFailed(dbData: ArrayList<ContentFirestoreBookingReservation>?) {
                dbData?.let { fillLocalizations(it) }
            }

            override fun saveCallResult(
                data: ArrayList<ContentFirestoreBookingReservation>,
                headers: Headers?
            ) {
                // The whole payload is cached without language filtering, since that filter is
                // applied only in fillLocalizations; an empty payload keeps the cached rows.
                if (data.isNotEmpty()) {
                    contentFirestoreBookingReservationDao.deleteAll()
                    contentFirestoreBookingReservationDao.insertAll(data)
                }
                // Blank ETag headers are ignored so the stored value is not overwritten with an
                // empty one.
                headers?.get("ETag")?.let {
                    if (it.isNotEmpty()) {
                        tmaPreferences.setETagForCollection("contentBookingReservations", it)
                    }
                }
            }
        }.loadData(true)
    }

    fun isContentBookingReservationsEmpty(): Boolean {
        // Reads all rows on the calling thread just to check whether any exist.
        return contentFirestoreBookingReservationDao.getAll().isEmpty()
    }

    /**
     * liveTracker is required here, unlike in the configurations loader, and this method is open
     * for subclasses to override.
     */
    open fun loadFireStoreBookingReservationsContent(
        tmaPreferences: TMAPreferences,
        liveTracker: SingleLiveEvent<Int>,
        refresh: Boolean = false,
        localLoading: Boolean = false
    ) {
        disposables.add(
            loadFirestoreBookingReservationsContentRX(tmaPreferences, refresh, localLoading)
                .subscribeOn(schedulersFacade.io())
                .observeOn(schedulersFacade.ui())
                .subscribe(
                    { resource ->
                        // 304: the collection is unchanged since the stored ETag
                        if (resource.error.errorCode != 304) {
                            resource.data?.let { fillLocalizations(it) }
                        }
                        // An unset counter becomes 1 and each later result adds one more, on
                        // success and error alike.
                        liveTracker.value = (liveTracker.value ?: 0) + 1
                    },
                    { e ->
                        liveTracker.value = (liveTracker.value ?: 0) + 1
                        // The error is logged after the counter has already been bumped.
                        Log.e("ContentBookingReservationsRepository", "Failed to load booking reservations", e)
                    }
                )
        )
    }
}
