/*
 * Keeps an in-memory list of currencies and answers lookups of a currency, its rates and its
 * rounding factor by three-letter code. The list is filled in one of two ways: a one-shot
 * Firestore query, or an Rx network-bound resource that calls the service with the stored ETag,
 * caches non-empty results in the DAO and saves the returned ETag. Rx results are delivered on the
 * UI scheduler. Each delivery or error then increments a SingleLiveEvent counter, and successful
 * data is localized into the list. Several paths replace or refill the list, so lookups see
 * whatever the latest path left there.
 */
package com.pritarel.tma.base.repository

import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import io.reactivex.internal.subscribers.LambdaSubscriber
import com.google.firebase.firestore.FirebaseFirestore
import com.pritarel.tma.base.data.local.database.dao.CurrencyDao
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.country.MCPCurrencyRate
import com.pritarel.tma.base.models.currencies.Currency
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import java.math.BigDecimal
import kotlinx.coroutines.tasks.await
import io.reactivex.Flowable
import okhttp3.Headers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import retrofit2.Response

class CurrenciesRepository(
    private val tmaService: TMAService,
    private val currencyDao: CurrencyDao?,
    private val firestore: FirebaseFirestore?,
    private val localizationRepository: LocalizationRepository,
    private val schedulersFacade: SchedulersFacade,
    private val remoteConfig: RemoteConfig
) {
    /**
     * Holds the subscriber of each Rx load in flight; the subscriber removes itself on completion
     * or error.
     */
    private val disposables by lazy { CompositeDisposable() }
    /**
     * Lookups below search this list as it stands, so they return null until some load has filled
     * it.
     */
    var currencies =
        ArrayList<Currency>()

    /**
     * Mutates each Currency in place: the name becomes its localized string, or fallbackName when
     * the lookup yields an empty string. Empty input leaves the current list untouched.
     */
    private fun fillLocalizations(rawCurrencies: List<Currency>) {
        rawCurrencies.map {
            it.name = localizationRepository.getString(it.name)
            if (it.name.isEmpty()) {
                it.name = it.fallbackName
            }
            it
        }.toList().also { loadedCurrencies ->
            if (loadedCurrencies.isNotEmpty()) {
                currencies.apply {
                    clear()
                    addAll(loadedCurrencies.sortedBy { it.order })
                }
                Resource.success(currencies)
            }
        }
    }
    //Fetch currencies from firestore
    @Deprecated("Deprecated due to cost issues, use loadFireStoreCurrencies() instead given that endpoint exists")
    suspend fun loadCurrencyData(): Resource<List<Currency>> {
        // A null firestore returns success with an empty list; a query with no usable documents
        // falls through to error 106.
        firestore?.let {
            val fire = it
            val firestoreCurrencies = fire.collection("currencies")
                .get().await()
                .filter { doc -> doc.exists() }
                .mapNotNull { doc -> doc.toObject(Currency::class.java) }
                .toList()
            if (firestoreCurrencies.isNotEmpty()) {
                currencies.apply {
                    clear()
                    addAll(firestoreCurrencies.sortedBy { it.order })
                }
                return Resource.success(currencies)
            }

        } ?: return Resource.success(ArrayList())

        return Resource.error(106)
    }

    /**
     * Subscribes on the io scheduler and observes on the ui scheduler, so the callbacks below can
     * set the live counter directly.
     */
    fun loadFireStoreCurrencies(
        tmaPreferences: TMAPreferences,
        liveTracker: SingleLiveEvent<Int>,
        refresh: Boolean = false,
        localLoading: Boolean = false
    ) {
        val currenciesStream = loadFirestoreCurrenciesRX(tmaPreferences, refresh, localLoading)
            .subscribeOn(schedulersFacade.io())
            .observeOn(schedulersFacade.ui())
        // Declared lateinit because the error and completion callbacks must refer to the
        // subscriber they belong to in order to remove it from disposables.
        lateinit var subscriber: LambdaSubscriber<Resource<ArrayList<Currency>>>
        subscriber = LambdaSubscriber<Resource<ArrayList<Currency>>>(
            { onFireStoreResourceLoaded(this, liveTracker, it) },
            {
                onFireStoreLoadError(liveTracker, it)
                disposables.delete(subscriber)
            },
            Action { disposables.delete(subscriber) }, FlowableInternalHelper.RequestMax.INSTANCE
        )
        // Tracked before subscribing so that the delete in either terminal callback finds it;
        // RequestMax requests items without a bound.
        disposables.add(subscriber)
        currenciesStream.subscribe(subscriber)
    }

    private fun loadFirestoreCurrenciesRX(
        tmaPreferences: TMAPreferences,
        refresh: Boolean = false,
        localLoading: Boolean = false
    ): Flowable<Resource<ArrayList<Currency>>> =
        object : NetworkBoundFlowableResource<ArrayList<Currency>>(remoteConfig = remoteConfig) {
            override fun createCall(): Flowable<Response<ArrayList<Currency>>> {
                // When refresh is true the literal "refresh" is sent in place of the stored ETag.
                return tmaService.getFireStoreCurrencies(
                    if (refresh) "refresh" else tmaPreferences.getETagForCollection(
                        "currencies"
                    ),
                    remoteConfig.defaultHeaderMap()
                )
            }

            override fun loadFromDb(): ArrayList<Currency>? {
                return currencyDao?.getAll()?.let { ArrayList(it) }
            }

            override fun saveCallResult(data: ArrayList<Currency>, headers: Headers?) {
                // An empty response changes neither the list nor the table. The table is cleared
                // before insertAll so it ends up holding exactly the new set.
                if (data.isNotEmpty()) {
                    currencies = data
                    currencyDao?.deleteAll()
                    currencyDao?.insertAll(data)
                }

                // The ETag is saved only when the header is present and non-empty, and is then
                // sent on the next non-refresh call.
                headers?.get("ETag")?.let { eTag ->
                    if (eTag.isNotEmpty()) {
                        tmaPreferences.setETagForCollection("currencies", eTag)
                    }
                }
            }

            // With localLoading set, no network call is made.
            override fun shouldFetch(): Boolean {
                return !localLoading
            }

            // On a failed fetch, any cached rows are localized into the in-memory list.
            override fun onFetchFailed(dbData: ArrayList<Currency>?) {
                dbData?.let { fillLocalizations(it) }

            }
        }.loadData(true)


    /**
     * The first entry whose currencyCode3C matches is returned; there is no match before the list
     * has been loaded.
     */
    fun getCurrencyForCode(code: String): Currency? {
        return currencies.find { it.currencyCode3C == code }
    }

    fun getCurrencyRateForCode(
        code: String,
        rateCode: String
    ): BigDecimal? {
        // Goes through toString so that BigDecimal takes the double's shortest decimal form: 0.1
        // becomes 0.1, not its full binary expansion.
        return currencies.find { it.currencyCode3C == code }?.rates?.get(rateCode)
            ?.let { BigDecimal(it.toString()) }
    }

    fun getDOubleCurrencyRateForCode(
        code: String,
        rateCode: String
    ): Double? {
        return currencies.find { it.currencyCode3C == code }?.rates?.get(rateCode)
    }

    fun getRoundingFactor(code: String): Double? {
        return currencies.find { it.currencyCode3C == code }?.roundingFactor
    }

    /**
     * Checks the database rather than the in-memory list, and is true when there is no DAO.
     */
    fun isCurrenciesEmpty(): Boolean = currencyDao?.getAll().isNullOrEmpty()

    /**
     * A null cart id or currency is sent as an empty string.
     */
    suspend fun getMCPCurrencyRate(cartId: String?, selectedCurrency: String?): Response<MCPCurrencyRate> =
        tmaService.getMCPCurrencyRate(
            remoteConfig.defaultHeaderMap(),
            cartId ?: "", selectedCurrency ?: ""
        )

    companion object {

        private fun onFireStoreResourceLoaded(
            currenciesRepository: CurrenciesRepository,
            liveTracker: SingleLiveEvent<Int>,
            resource: Resource<ArrayList<Currency>>
        ) {
            // 304: the collection is unchanged since the stored ETag
            if (resource.error.errorCode != 304) {
                // Null data does nothing apart from the counter increment below.
                resource.data?.let { currencies ->
                    currenciesRepository.fillLocalizations(
                        currencies
                    )
                }
            }
            // The counter is incremented on success and on error alike. A missing value counts as
            // 0.
            liveTracker.value = (liveTracker.value ?: 0) + 1
        }

        private fun onFireStoreLoadError(
            liveTracker: SingleLiveEvent<Int>,
            throwable: Throwable
        ) {
            liveTracker.value = (liveTracker.value ?: 0) + 1
            throwable.printStackTrace()
        }
    }

}
