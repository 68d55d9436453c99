/*
 * Loads insurance products and, for each one, swaps its terms text, yes text and listing texts for
 * localized strings whenever the lookup returns something non-empty. The preferred path builds a
 * network-bound flowable: it reads cached rows from the DAO, fetches from the service with a
 * per-collection ETag, replaces the cached rows on a non-empty response and stores the returned
 * ETag. loadFireStoreInsurance subscribes to that flowable and increments a live counter on every
 * emission and on an error. The older suspend load reads the Firestore collection directly. The
 * successful paths all update the shared insuranceList.
 */
package com.pritarel.tma.base.repository

import io.reactivex.Single
import io.reactivex.Flowable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import io.reactivex.internal.subscribers.LambdaSubscriber
import com.google.firebase.firestore.FirebaseFirestore
import com.pritarel.tma.base.data.local.database.dao.InsuranceDao
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.insurance.Insurance
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import kotlinx.coroutines.tasks.await
import okhttp3.Headers
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Response

class InsuranceRepository(
    private val tmaService: TMAService,
    private val insuranceDao: InsuranceDao,
    private val firestore: FirebaseFirestore?,
    private val localizationRepository: LocalizationRepository,
    private val schedulersFacade: SchedulersFacade,
    private val remoteConfig: RemoteConfig,
) {
    /**
     * load and fillLocalizations clear and refill this same instance, while saveCallResult assigns
     * a new list, so a reference taken earlier can go stale after a network save.
     */
    var insuranceList: MutableList<Insurance> = arrayListOf()
    /**
     * Created on first use; it holds only running subscriptions, since each one removes itself
     * when its flowable ends.
     */
    private val disposables by lazy {
        CompositeDisposable()
    }

    /**
     * Fetches every row just to test for emptiness, on the caller's thread.
     */
    fun isInsurancesEmpty(): Boolean {
        return insuranceDao.getAll().isEmpty()
    }

    @Deprecated("Deprecated due to cost issues, use loadFireStoreInsurance() instead given that endpoint exists")
    suspend fun load(): Resource<List<Insurance>> {
        // With no Firestore instance this returns success with an empty list and leaves
        // insuranceList unchanged.
        firestore ?: return Resource.success(
            arrayListOf()
        )

        val results = firestore
            .collection("insurance")
            .get()
            .await()

        val documentInsuranceList = arrayListOf<Insurance?>()

        val products = results.documents
            .filter { it.exists() }

        for (product in products) {

            // An exception while mapping or localizing a document turns only that document into
            // null, which is filtered out below.
            val insurance: Insurance? = try {
                product.toObject(Insurance::class.java)?.apply {
                    // Only the "text" key of terms is localized; other keys keep their raw values.
                    if(terms.isNotEmpty()){
                        terms["text"]?.let { text ->
                            val localizedTerm = localizationRepository.getString(text)
                            // An empty lookup result keeps the raw value; this rule applies to
                            // every localized field.
                            if(localizedTerm.isNotEmpty()){
                                terms["text"] = localizedTerm
                            }
                        }
                    }

                    val localizedYesText = localizationRepository.getString(yesText)
                    if(localizedYesText.isNotEmpty()){
                        this.yesText = localizedYesText
                    }

                    this.listings.forEach {
                        val localizedListing = localizationRepository.getString(it.text)
                        if(localizedListing.isNotEmpty()){
                            it.text = localizedListing
                        }
                    }
                }
            } catch (exception: Exception) {
                null
            }

            documentInsuranceList += insurance
        }

        val arbitraryValues = documentInsuranceList.filterNotNull().toList()

        // If every document is missing or fails, or the collection is empty, insuranceList keeps
        // its previous contents and an error is returned.
        return if (arbitraryValues.isNotEmpty()) {
            insuranceList.clear()
            insuranceList.addAll(arbitraryValues)

            Resource.success(insuranceList)
        }else{
            Resource.error(
                "arbitrary list is empty"
            )
        }
    }

    /**
     * Mutates the given Insurance objects in place, using the same rules as load. Non-empty input
     * replaces the contents of insuranceList; empty input leaves it as it was.
     */
    private fun fillLocalizations(rawInsurances: List<Insurance>){
        val arbitraryValues = rawInsurances.map { insurance ->
            if (insurance.terms.isNotEmpty()) {
                insurance.terms["text"]?.let { text ->
                    val localizedTerm = localizationRepository.getString(text)
                    if(localizedTerm.isNotEmpty()){
                        insurance.terms["text"] = localizedTerm
                    }
                }
            }

            val localizedYesText = localizationRepository.getString(insurance.yesText)
            if(localizedYesText.isNotEmpty()){
                insurance.yesText = localizedYesText
            }

            insurance.listings.forEach {
                val localizedListing = localizationRepository.getString(it.text)
                if (localizedListing.isNotEmpty()) {
                    it.text = localizedListing
                }
            }
            insurance
        }.toList()

        if (arbitraryValues.isNotEmpty()) {
            insuranceList.clear()
            insuranceList.addAll(arbitraryValues)
            Resource.success(insuranceList)
        }
    }

    private fun loadFirestoreArbitraryValuesRX(
        tmaPreferences: TMAPreferences,
        refresh: Boolean = false,
        localLoading: Boolean = false,
    ): Flowable<Resource<ArrayList<Insurance>>> {
        return object : NetworkBoundFlowableResource<ArrayList<Insurance>>(remoteConfig) {
            override fun saveCallResult(data: ArrayList<Insurance>, headers: Headers?) {
                // An empty response keeps the cached rows. A non-empty one replaces the whole
                // table: the old rows are deleted first, then the new ones are inserted.
                if(data.isNotEmpty()) {

                    insuranceList = data
                    insuranceDao.deleteAll()
                    insuranceDao.insertAll(data)
                }

                val eTag = headers?.get("ETag")

                // The ETag is stored even when data was empty, as long as the header is present.
                if (eTag.isNullOrEmpty()) return

                tmaPreferences.setETagForCollection("insurance", eTag)
            }

            override fun shouldFetch(): Boolean {
                // Setting localLoading makes shouldFetch report false.
                return !localLoading
            }

            override fun loadFromDb(): ArrayList<Insurance> {
                return ArrayList(insuranceDao.getAll())
            }

            /**
             * After a failed fetch, any cached rows are localized and become insuranceList.
             */
            override fun onFetchFailed(dbData: ArrayList<Insurance>?){
                dbData?.let {
                    fillLocalizations(it)
                }
            }

            override fun createCall(): Flowable<Response<ArrayList<Insurance>>> {
                // When refresh is true, this sends the literal "refresh" in place of an ETag;
                // otherwise it sends the ETag last stored for "insurance".
                val newEtag = if (refresh) "refresh" else tmaPreferences.getETagForCollection("insurance")

                return tmaService.getFireStoreInsurance(
                    newEtag,
                    remoteConfig.defaultHeaderMap()
                )
            }
        }.loadData(true)
    }

    fun loadFireStoreInsurance(
        tmaPreferences: TMAPreferences,
        liveTracker: SingleLiveEvent<Int>,
        refresh: Boolean = false,
        localLoading: Boolean = false,
    ) {

        fun reportLoadFailure(liveState: SingleLiveEvent<Int>) {
            liveState.value = ((liveState.value ?: 0)).inc()
        }

        // Work runs on the io scheduler and results arrive on the ui scheduler, where the
        // tracker's value is set.
        val insuranceFlowable = loadFirestoreArbitraryValuesRX(tmaPreferences, refresh, localLoading)
            .subscribeOn(schedulersFacade.io())
            .observeOn(schedulersFacade.ui())

        // The subscriber is built by hand so the same instance can be added to disposables before
        // subscribing. It requests an unbounded number of items and ignores completion.
        val loadInsuranceDisposable = LambdaSubscriber<Resource<ArrayList<Insurance>>>(
            { resource ->
                // 304: the collection is unchanged since the stored ETag
                if (resource.error.errorCode != 304) {
                    resource.data?.let { fillLocalizations(it) }
                }
                // Each emitted resource increments the tracker, and so does a failure; a null
                // value counts as 0.
                liveTracker.value = ((liveTracker.value ?: 0)).inc()
            }, {
                // For example, a stream that emits one resource and then errors moves the tracker
                // from null to 1 and then to 2.
                reportLoadFailure(liveTracker)
            },
            Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE
        )
        disposables.add(loadInsuranceDisposable)
        // doFinally removes the subscriber from the composite on completion, error or
        // cancellation. delete does not dispose it; it only stops the composite from holding
        // finished subscriptions.
        insuranceFlowable.doFinally { disposables.delete(loadInsuranceDisposable) }.subscribe(loadInsuranceDisposable)
    }
}
