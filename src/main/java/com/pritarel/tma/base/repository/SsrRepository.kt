/*
 * Keeps an in-memory list of SSR records and looks up names, domestic names and images in it by
 * code. The list is filled either straight from the Firestore "ssr" collection or through a
 * network-bound resource that calls the service with an ETag and caches rows in the DAO. Lookups
 * return null until a load or a caller fills ssrs. loadFireStoreSSRs runs the load on the io
 * scheduler, delivers results on the ui scheduler and counts each emission or error in
 * liveTracker.
 */
package com.pritarel.tma.base.repository

import io.reactivex.Single
import io.reactivex.Flowable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import io.reactivex.internal.subscribers.LambdaSubscriber
import com.google.firebase.firestore.FirebaseFirestore
import com.pritarel.tma.base.data.local.database.dao.SSRDao
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.ssr.SSRFireStore
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import kotlinx.coroutines.tasks.await
import okhttp3.Headers
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Response

class SsrRepository(
  private val tmaService: TMAService,
  private val ssrDao: SSRDao?,
  private val firestore: FirebaseFirestore?,
  private val localizationRepository: LocalizationRepository,
  private val schedulersFacade: SchedulersFacade,
  private val remoteConfig: RemoteConfig
) {

  private val disposables by lazy { CompositeDisposable() }

  var ssrs: MutableList<SSRFireStore> = mutableListOf()

  private val listOfSSRsThatExcludeBundles =
    listOf(
      "AAFP", "Bag1-6", "BAG1", "COB1", "FLEX", "OVW1",
      "OVW2", "OVSZ", "PETC", "PRIO", "PRIR", "RSR", "RSR1", "SEAT"
    )

  /**
   * Changes each record in place, because map returns the same objects. For example, if name "X"
   * has no localization and fallBackName is "Y", name becomes "Y". If domesticName is null, it is
   * looked up as "", and when that lookup is empty it becomes "Y". An empty input leaves ssrs
   * untouched.
   */
  private fun fillLocalizations(rawSSRS: List<SSRFireStore>) {
    val rawSSRS = rawSSRS.map {
      val localized = localizationRepository.getString(it.name)
      if (localized.isNotEmpty()) {
        it.name = localized
      } else if (it.fallBackName.isNotEmpty()) {
        it.name = it.fallBackName
      }
      val localizedDomesticName =
        localizationRepository.getString(it.domesticName ?: "")
      if (localizedDomesticName.isNotEmpty()) {
        it.domesticName = localizedDomesticName
      } else {
        it.domesticName = it.name
      }

      it
    }.toList()
    if (rawSSRS.isNotEmpty()) {
      ssrs.clear()
      ssrs.addAll(rawSSRS)
      Resource.success(ssrs)
    }
  }

  fun getDomesticName(
    code: String,
  ): String? = ssrs.firstOrNull { it.code == code }?.domesticName

  fun getImage(
    code: String,
  ): String? = ssrs.firstOrNull { it.code == code }?.image

  /**
   * Locks on whichever list object ssrs holds at call time, because saveCallResult can replace it
   * with a new list.
   */
  fun getName(
    code: String,
  ): String? = synchronized(ssrs) {
    ssrs.firstOrNull { it.code == code }?.name
  }

  fun getSSRsThatExcludeBundles(): List<String> = listOfSSRsThatExcludeBundles

  /**
   * Also true when there is no DAO.
   */
  fun isSSRSEmpty(): Boolean = ssrDao?.getAll().isNullOrEmpty()

  @Deprecated(
    "Deprecated due to cost issues, use loadFireStoreSSRs() instead given that endpoint exists"
  )
  /**
   * Localizes only name and leaves domesticName as stored, unlike fillLocalizations. Documents
   * that do not exist or do not convert are dropped. If none remain, ssrs keeps its old contents
   * and an error is returned.
   */
  suspend fun load(): Resource<List<SSRFireStore>> {
    val storage = firestore ?: return Resource.success(arrayListOf())

    return storage
      .collection("ssr")
      .get()
      .await()
      .documents
      .filter {
        it.exists()
      }
      .map {
        it.toObject(SSRFireStore::class.java)
      }
      .filterNotNull()
      .map {
        val localized = localizationRepository.getString(it.name)
        if (localized.isNotEmpty()) {
          it.name = localized
        } else if (it.fallBackName.isNotEmpty()) {
          it.name = it.fallBackName
        }
        it
      }
      .toList()
      .let { rawSSRS ->
        if (rawSSRS.isNotEmpty()) {
          ssrs.clear()
          ssrs.addAll(rawSSRS)
          Resource.success(ssrs)
        } else {
          Resource.error("ssrs list is empty")
        }
      }
  }

  private fun loadFirestoreSSRsRX(
    tmaPreferences: TMAPreferences,
    refresh: Boolean = false,
    localLoading: Boolean = false
  ): Flowable<Resource<ArrayList<SSRFireStore>>> {
    return object :
      NetworkBoundFlowableResource<ArrayList<SSRFireStore>>(remoteConfig) {
      override fun createCall():
        Flowable<Response<ArrayList<SSRFireStore>>> {
        return tmaService.getFireStoreSSRs(
          if (refresh) "refresh" else tmaPreferences.getETagForCollection("ssr"),
          remoteConfig.defaultHeaderMap()
        )
      }

      override fun loadFromDb(): ArrayList<SSRFireStore>? {
        return ssrDao?.getAll()?.let {
          ArrayList(it)
        }
      }

      /**
       * If the fetch fails, cached rows are still localized into ssrs, so lookups keep working.
       */
      override fun onFetchFailed(dbData: ArrayList<SSRFireStore>?) {
        dbData?.let { fillLocalizations(it) }
      }

      override fun saveCallResult(
        data: ArrayList<SSRFireStore>,
        headers: Headers?
      ) {
        // An empty response keeps both the cache and ssrs. A non-empty one clears the DAO and then
        // inserts the new rows.
        if (data.isNotEmpty()) {
          ssrs = data
          ssrDao?.deleteAll()
          ssrDao?.insertAll(data)
        }
        // The ETag is stored even when data is empty.
        headers?.get("ETag")?.takeIf { it.isNotEmpty() }?.let { etag ->
          tmaPreferences.setETagForCollection("ssr", etag)
        }
      }

      override fun shouldFetch(): Boolean {
        // With localLoading set, the network is skipped and only database data is served.
        return !localLoading
      }
    }.loadData(true)
  }

  fun loadFireStoreSSRs(
    tmaPreferences: TMAPreferences,
    liveTracker: SingleLiveEvent<Int>,
    refresh: Boolean = false,
    localLoading: Boolean = false
  ) {
    val flowable = loadFirestoreSSRsRX(tmaPreferences, refresh, localLoading)
      .subscribeOn(schedulersFacade.io())
      .observeOn(schedulersFacade.ui())
    val subscriber = LambdaSubscriber<Resource<ArrayList<SSRFireStore>>>(
      { resource: Resource<ArrayList<SSRFireStore>> ->
        // 304: the stored copy is still current, nothing new to localize
        if (resource.error.errorCode != 304) resource.data?.let {
          fillLocalizations(it)
        }

        // The counter rises on every emitted resource, not once per call.
        liveTracker.value = (liveTracker.value ?: 0) + 1
      },
      {
        liveTracker.value = (liveTracker.value ?: 0) + 1
        it.printStackTrace()
      },
      Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE
    )
    disposables.add(subscriber)
    // doFinally removes the subscriber on completion, error or cancel, so disposables does not
    // keep finished subscribers. delete removes it without disposing it.
    flowable.doFinally { disposables.delete(subscriber) }.subscribe(subscriber)
  }
}
