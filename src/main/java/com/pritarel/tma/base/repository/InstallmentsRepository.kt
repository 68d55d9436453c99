package com.pritarel.tma.base.repository

import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import com.google.firebase.firestore.FirebaseFirestore
import com.pritarel.tma.base.data.local.database.dao.InstallmentDao
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.installments.Installment
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import delegate.DelegateHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import okhttp3.Headers
import io.reactivex.Flowable
import io.reactivex.internal.subscribers.LambdaSubscriber
import kotlinx.coroutines.tasks.await
import viewmodel.FragmentViewModelFactoryHelper

/**
 * InstallmentsRepository
 *
 * This class is responsible for handling the installment data. It includes methods to load installments from Firestore and set local values.
 * It communicates with the database for persistence.
 */
class InstallmentsRepository(
    private val tmaService: TMAService,
    private val installmentsDao: InstallmentDao,
    private val firestore: FirebaseFirestore?,
    private val localizationRepository: LocalizationRepository,
    private val schedulersFacade: SchedulersFacade,
    private val remoteConfig: RemoteConfig,
) {
    private val disposables by lazy { CompositeDisposable() }

    /**
     * List to store installments.
     */
    var installments: MutableList<Installment> = mutableListOf()

    /**
     * Private helper method to fill localizations for the received input installment list.
     * It replaces the installment names with their localized names and stores them in [installments].
     *
     * @param rawInstallments The list of installments to process and fill localizations.
     */
    private fun fillLocalizations(rawInstallments: MutableList<Installment>) {

        // The list is copied by map before installments is cleared, so clearing is harmless when
        // rawInstallments is that same list. Names are changed in place on the shared objects, and
        // the raw name stays when the lookup returns an empty string.
        val localInstallments = rawInstallments.map { installment ->
            val name = localizationRepository.getString(installment.name)
            if (name.isNotEmpty()) installment.name = name
            installment
        }.toList()

        // An empty input keeps the previous installments. The Resource built below is not
        // returned.
        if (localInstallments.isNotEmpty()){

            installments.clear()
            installments.addAll(localInstallments)
            Resource.success(installments)
        }
    }

    /**
     * Method to load installments from Firestore.
     * It sends a request to Firestore to retrieve the installments collection,
     * performs null checks, processes the collection, and stores it in the
     * installment list.
     *
     * @return A response resource containing either a list of installments
     *         or an error result.
     *
     * @deprecated This method is deprecated due to cost issues and should be replaced with
     *             `loadFireStoreInstallments()` if the new endpoint is available.
     */
    @Deprecated("Deprecated due to cost issues, use loadFireStoreInstallments() instead given that endpoint exists")
    suspend fun load(): Resource<List<Installment>> {
        // Without a Firestore instance, the result is success with an empty list, not an error,
        // and installments is left untouched.
        if(firestore == null){
            return Resource.success(mutableListOf())
        }
        val task = firestore.collection("installments").get()
        val documents = task.await().documents
        // Missing documents are filtered out, and documents that toObject cannot map are dropped
        // by mapNotNull. Only the rest are localized.
        val fetchedInstallments = documents
            .filter { it.exists() }
            .mapNotNull { snapshot ->
                snapshot.toObject(Installment::class.java)?.let { installment ->
                    val name = localizationRepository.getString(installment.name)
                    if (name.isNotEmpty()) installment.name = name
                    installment
                }
            }.toList()

        // The cached list is replaced only when at least one installment was fetched. Otherwise an
        // error is returned and the old list stays.
        if(fetchedInstallments.isNotEmpty()){
            installments.clear()
            installments.addAll(fetchedInstallments)
            return Resource.success(installments)
        }else{
            return Resource.error("ssrs list is empty")
        }
    }

    /**
     * Creates a stream that loads from the database, fetches from the server and handles failed fetches.
     * Nothing is executed until it is subscribed to.
     *
     * @return A [Flowable] which emits a [Resource] with a list of [Installment]
     */
    private fun loadFirestoreInstallmentsRX(tmaPreferences: TMAPreferences, refresh: Boolean = false, localLoading: Boolean = false): Flowable<Resource<ArrayList<Installment>>> {
        return object : NetworkBoundFlowableResource<ArrayList<Installment>>(remoteConfig) {

            override fun shouldFetch(): Boolean {
                // With localLoading set, only the database is read and the server is not called.
                return !localLoading
            }

            override fun loadFromDb(): ArrayList<Installment> {
                return ArrayList(installmentsDao.getAll())
            }

            override fun onFetchFailed(dbData: ArrayList<Installment>?) {
                dbData?.let {
                    fillLocalizations(it)
                }
            }

            override fun saveCallResult(data: ArrayList<Installment>, headers: Headers?) {
                if (data.isNotEmpty()) {
                    // The reference is replaced with the raw server list. Names are localized
                    // later by the subscriber, or stay raw if no data reaches it.
                    installments = data
                    // Delete then insert makes the table an exact copy of the latest non-empty
                    // response.
                    installmentsDao.deleteAll()
                    installmentsDao.insertAll(data)
                }
                // Save the ETag of the installments list if available and valid
                headers?.get("ETag").let { eTag ->
                    if (!eTag.isNullOrEmpty())
                        tmaPreferences.setETagForCollection("installments", eTag)
                }
            }

            /**
             * On refresh, "refresh" takes the place of the stored ETag in the request.
             */
            override fun createCall() = tmaService.getFireStoreInstallments(
                if (refresh) "refresh" else tmaPreferences.getETagForCollection("installments"), remoteConfig.defaultHeaderMap()
            )
        }.loadData(true)
    }

    /**
     * Loads the installments list from the server and keeps the subscription in the
     * disposables. It increments [liveTracker] when the call succeeds or fails.
     *
     * @param liveTracker counter that is incremented when the call has finished.
     */
    fun loadFireStoreInstallments(tmaPreferences: TMAPreferences, liveTracker: SingleLiveEvent<Int>, refresh: Boolean = false, localLoading: Boolean = false) {
        val flowable = loadFirestoreInstallmentsRX(tmaPreferences, refresh, localLoading)
            .subscribeOn(schedulersFacade.io())
            .observeOn(schedulersFacade.ui())
        val subscriber = LambdaSubscriber<Resource<ArrayList<Installment>>>({
            // 304: the installments did not change since the stored ETag
            if (it.error.errorCode != 304) {
                it.data?.let { installments -> fillLocalizations(installments) }
            }
            FragmentViewModelFactoryHelper.incrementTracker(liveTracker.value ?: 0, 1, liveTracker)
        }, {
            // A null tracker value is treated as 0 before the error increment.
            DelegateHelper.incrementTrackerOnError(liveTracker.value ?: 0, 1, liveTracker, it)
        }, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE)
        disposables.add(subscriber)
        flowable.doFinally { disposables.delete(subscriber) }.subscribe(subscriber)
    }

    fun isInstallmentsEmpty(): Boolean {
        // Queries the database directly on the caller's thread and ignores the in-memory list.
        return installmentsDao.getAll().isEmpty()
    }

    /**
     * Retrieves the saved [Installment] for a card.
     *
     * @param code The card type to get the installment for
     * @return The [Installment] for the specified card type, or null if there is none
     */
    fun getInstallmentsForCard(code: String): Installment? {
        // Looks only at the in-memory list, so it returns null until a load has filled it. The
        // first installment whose code equals the argument exactly is returned.
        return installments.find {
            it.code == code
        }
    }
}
