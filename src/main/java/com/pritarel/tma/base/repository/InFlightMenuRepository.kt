package com.pritarel.tma.base.repository

import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import com.pritarel.tma.base.data.local.database.dao.InFlightMenuDao
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.content.InFlightMenu
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import delegate.DelegateHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import okhttp3.Headers
import io.reactivex.Flowable
import io.reactivex.internal.subscribers.LambdaSubscriber
import viewmodel.FragmentViewModelFactoryHelper

/**
 * InFlightMenuRepository
 *
 * This class is responsible for handling the in-flight menu data. It includes methods to load in-flight menus from Firestore.
 * It communicates with the database for persistence.
 */
class InFlightMenuRepository(
    private val tmaService: TMAService,
    private val inFlightMenuDao: InFlightMenuDao,
    private val localizationRepository: LocalizationRepository,
    private val schedulersFacade: SchedulersFacade,
    private val remoteConfig: RemoteConfig
) {
    /**
     * Created on first use and holds every load subscription made by this repository.
     */
    private val disposables by lazy { CompositeDisposable() }


    var inFlightMenus: ArrayList<InFlightMenu> = ArrayList()

    /**
     * Private helper method to fill localizations for the received input in-flight menu list.
     * It replaces the menu names with their localized names, sorts the menus by id
     * and stores them in [inFlightMenus].
     *
     * @param rawMenus The list of InFlightMenu items to process and fill localizations.
     */
    private fun fillLocalizations(rawMenus: MutableList<InFlightMenu>) {

        // Mapping into a new list before clearing matters because rawMenus may be the same object
        // as inFlightMenus. Menu objects are renamed in place, and a menu keeps its raw name when
        // no localized string is found.
        val localizedMenus = rawMenus.map {
            val rawMenu = localizationRepository.getString(it.name)
            if (rawMenu.isNotEmpty()) it.name = rawMenu
            it
        }.toList()

        // Update the in-flight menu list if a valid list is received
        if (localizedMenus.isNotEmpty()) {
            inFlightMenus.clear()
            inFlightMenus.addAll(localizedMenus.sortedBy { it.id })
            Resource.success(inFlightMenus)
        }
    }

    /**
     * Creates a stream that loads from the database, fetches from the server and handles failed fetches.
     * Nothing is executed until it is subscribed to.
     *
     * @return A [Flowable] which emits a [Resource] with a list of [InFlightMenu]
     */
    private fun loadFirestoreInFlightMenuRX(tmaPreferences: TMAPreferences, refresh: Boolean = false, localLoading: Boolean = false): Flowable<Resource<ArrayList<InFlightMenu>>> {
        return object : NetworkBoundFlowableResource<ArrayList<InFlightMenu>>(remoteConfig) {

            override fun shouldFetch(): Boolean {
                // With localLoading set, no network call is made and only the database content is
                // served.
                return !localLoading
            }

            override fun loadFromDb(): ArrayList<InFlightMenu> {
                return ArrayList(inFlightMenuDao.getAll())
            }

            override fun onFetchFailed(dbData: ArrayList<InFlightMenu>?) {
                dbData?.let {
                    fillLocalizations(it)
                }
            }

            override fun saveCallResult(data: ArrayList<InFlightMenu>, headers: Headers?) {
                if (data.isNotEmpty()) {
                    // Update the in-flight menu list if a valid list is received
                    inFlightMenus = data

                    // Deleting before inserting replaces the cached menus instead of merging them.
                    // An empty response keeps the old rows.
                    inFlightMenuDao.deleteAll()
                    inFlightMenuDao.insertAll(data)

                }

                // Save the ETag of the in-flight menu list if available and valid
                headers?.get("ETag").let { eTag ->
                    if (!eTag.isNullOrEmpty())
                        tmaPreferences.setETagForCollection("inflightMenu", eTag)
                }
            }

            /**
             * On refresh, the literal "refresh" is sent in place of the stored ETag.
             */
            override fun createCall() = tmaService.getFireStoreInFlightMenu(
                if (refresh) "refresh" else tmaPreferences.getETagForCollection("inflightMenu"), remoteConfig.defaultHeaderMap()
            )
        }.loadData(true)
    }

    /**
     * Loads the in-flight menu list from the server and keeps the subscription in the
     * disposables. It increments [liveTracker] when the call succeeds or fails.
     *
     * @param liveTracker counter that is incremented when the call has finished.
     */
    fun loadFireStoreInFlightMenu(tmaPreferences: TMAPreferences, liveTracker: SingleLiveEvent<Int>, refresh: Boolean = false, localLoading: Boolean = false) {
        val flowable = loadFirestoreInFlightMenuRX(tmaPreferences, refresh, localLoading)
            .subscribeOn(schedulersFacade.io())
            .observeOn(schedulersFacade.ui())
        val subscriber = LambdaSubscriber<Resource<ArrayList<InFlightMenu>>>({
            // 304: the menus did not change since the stored ETag
            if (it.error.errorCode != 304) {
                it.data?.let { menus -> fillLocalizations(menus) }
            }
            // A null tracker value counts as 0. The tracker is incremented whether or not the
            // menus changed.
            FragmentViewModelFactoryHelper.incrementTracker(liveTracker.value ?: 0, 1, liveTracker)
        }, {
            DelegateHelper.incrementTrackerOnError(liveTracker.value ?: 0, 1, liveTracker, it)
        }, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE)
        disposables.add(subscriber)
        flowable.doFinally { disposables.delete(subscriber) }.subscribe(subscriber)
    }

    /**
     * Reads the database on the calling thread rather than the in-memory list.
     */
    fun isInFlightMenuEmpty(): Boolean {
        return inFlightMenuDao.getAll().isEmpty()
    }

}
