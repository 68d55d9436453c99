/*
 * Loads the app's reference data (fare infos, booking classes, fees, promotions content and club
 * memberships) and keeps it in public mutable lists that other code reads directly. Each
 * collection comes through a network-bound resource: the stored copy is read from a DAO, the
 * service is called with a stored ETag, and fresh results are written back to the DAO. The
 * subscriber then localizes the data into the shared lists. buildBookingClasses joins booking
 * classes with fare infos and SSRs, so it needs both lists loaded and localized first. The class
 * also maps country codes to names, registers devices for push notifications, builds storage
 * references and signs in with Firebase Auth.
 */
package com.pritarel.tma.base.repository

import android.text.TextUtils
import com.google.android.gms.common.internal.Preconditions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.neovisionaries.i18n.CountryCode
import com.pritarel.tma.base.data.local.database.dao.BookingClassDao
import com.pritarel.tma.base.data.local.database.dao.ContentFirestoreDao
import com.pritarel.tma.base.data.local.database.dao.FareInfoDao
import com.pritarel.tma.base.data.local.database.dao.FeeDao
import com.pritarel.tma.base.data.local.preferences.PreferencesHelper
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.content.BookingClass
import com.pritarel.tma.base.models.content.BookingClassFireStore
import com.pritarel.tma.base.models.content.ContentFirestore
import com.pritarel.tma.base.models.content.FareInfo
import com.pritarel.tma.base.models.content.FeeFirestore
import com.pritarel.tma.base.models.membership.FlyoneCLubMembership
import com.pritarel.tma.base.models.push.PushBodyRequest
import com.pritarel.tma.base.models.push.SubscribePushRequest
import com.pritarel.tma.base.models.push.UnsubscribePushRequest
import com.pritarel.tma.base.models.ssr.SSR
import com.pritarel.tma.base.models.ssr.SSRFireStore
import com.pritarel.tma.base.models.ssr.toSSR
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.repository.resources.NetworkBoundSingleResource
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import kotlinx.coroutines.tasks.await
import okhttp3.Headers
import retrofit2.Response

/**
 * The Firestore handle and the DAOs are nullable. Every use goes through a null check or a safe
 * call, so a missing DAO makes loads read nothing and makes the is...Empty checks report true.
 */
open class ContentRepository(
  val tmaService: TMAService,
  private val firestore: FirebaseFirestore?,
  private val fireAuth: FirebaseAuth,
  private val storage: FirebaseStorage,
  private val bookingClassDao: BookingClassDao?,
  private val feeDao: FeeDao?,
  private val fareInfoDao: FareInfoDao?,
  val contentFirestoreDao: ContentFirestoreDao?,
  val localizationRepository: LocalizationRepository,
  val schedulersFacade: SchedulersFacade,
  private val sharedPreferencesHelper: PreferencesHelper,
  private val remoteConfig: RemoteConfig
) {

  /**
   * Collects the subscriptions started by the load methods so a caller can clear them together; it
   * is created on first use.
   */
  val disposables: CompositeDisposable by lazy {
    CompositeDisposable()
  }

  /**
   * Replaced by the content fetch with the raw, non-empty list it receives; nothing here localizes
   * or filters it.
   */
  var allContent = arrayListOf<ContentFirestore>()
  /**
   * Refilled only from content whose language equals the device language, by the content loaders
   * or by loadPromotions.
   */
  var promotions = arrayListOf<ContentFirestore>()
  var destinations = arrayListOf<ContentFirestore>()
  /**
   * Filled only by loadProhibitedContents, in ascending numeric order of document id.
   */
  var prohibitedContents: ArrayList<ContentFirestore> = arrayListOf()
  /**
   * arrayCountries and arrayCountryCodes are parallel lists filled in init, and the same index
   * names the same country; getCountry and getCountryCode depend on this pairing.
   */
  val arrayCountries: ArrayList<String> = arrayListOf()
  val arrayCountryCodes: ArrayList<String> = arrayListOf()
  /**
   * Can be replaced by reference in saveCallResult or cleared and refilled by
   * fillFareInfoLocalizations, so it holds whichever of the two ran last.
   */
  var faresInfos: ArrayList<FareInfo> = arrayListOf()
  var fees: ArrayList<FeeFirestore> = arrayListOf()
  var bookingClassesFireStore: ArrayList<BookingClassFireStore> = arrayListOf()
  /**
   * Rebuilt from scratch by buildBookingClasses; getBookingClass searches it.
   */
  var bookingClasses: ArrayList<BookingClass> = arrayListOf()
  /**
   * Replaced only when the membership call returns a non-empty list, so an empty response keeps
   * the previous memberships.
   */
  var memberships: List<FlyoneCLubMembership> = emptyList()

  /**
   * Localizes each booking class in place (apply mutates the same objects the input list holds)
   * and copies them into a new list. That copy exists before clear() runs, so passing the list
   * bookingClassesFireStore already refers to still refills it instead of emptying it. An empty
   * input leaves the field unchanged.
   */
  private fun fillBookingClassLocalizations(rawBookingClassFirestore: List<BookingClassFireStore>) {
    rawBookingClassFirestore.mapTo(arrayListOf()) {
      it.apply {
        name = localizationRepository.getString(name)
        // Fall back to the fallback name if empty
        if (name.isEmpty()) name = fallbackName
        // A null domesticName is looked up as "". If the lookup comes back null or empty,
        // fallbackName is used.
        domesticName = localizationRepository.getString(domesticName ?: "")
        // Fall back to the fallback name if empty
        if (domesticName.isNullOrEmpty()) domesticName = fallbackName
        baggage = localizationRepository.getString(baggage)
      }
    }
      .toList()
      .takeIf {
        it.isNotEmpty()
      }
      ?.let {
        bookingClassesFireStore.clear()
        bookingClassesFireStore.addAll(it)
        Resource.success(it)
      }
  }

  /**
   * Localizes fare infos in place. A null description stays null, but a null disclaimer or
   * bottomDisclaimer is looked up as "". The result replaces faresInfos sorted by id, for example
   * codes "B", "A" give the order A, B. Empty input leaves faresInfos unchanged.
   */
  private fun fillFareInfoLocalizations(rawFareInfos: List<FareInfo>) {
    rawFareInfos.mapTo(arrayListOf()) {
      it.apply {
        name = localizationRepository.getString(name)
        // Fall back to the fallback name if empty
        if (name.isEmpty()) name = fallbackName
        if (description != null) {
          description = localizationRepository.getString(description ?: "")
        }
        disclaimer = localizationRepository.getString(disclaimer ?: "")
        bottomDisclaimer = localizationRepository.getString(bottomDisclaimer ?: "")
        // buildBookingClasses matches fare codes against id, so id must hold the code before a
        // build.
        id = code
      }
    }
      .toList()
      .takeIf {
        it.isNotEmpty()
      }
      ?.let {
        faresInfos.clear()
        faresInfos.addAll(it)
        faresInfos.sortBy { fareInfo -> fareInfo.id }
        Resource.success(faresInfos)
      }
  }

  /**
   * Only the fee name is localized, with fallbackName used when the lookup is empty. An empty
   * input keeps the previous fees.
   */
  private fun fillFeeFirestoreLocalizations(rawFeeFirestore: List<FeeFirestore>) {
    rawFeeFirestore.mapTo(arrayListOf()) {
      it.apply {
        name = localizationRepository.getString(name)
        // Fall back to the fallback name if empty
        if (name.isEmpty()) name = fallbackName
      }
    }
      .toList()
      .takeIf {
        it.isNotEmpty()
      }
      ?.let {
        fees.clear()
        fees.addAll(it)
        Resource.success(it)
      }
  }

  /**
   * No strings are localized here. A non-empty input replaces promotions with only the items in
   * the device language, so a batch that holds none in that language leaves promotions empty. An
   * empty input keeps the old promotions.
   */
  private fun fillContentFirestoreLocalizations(rawContentFirestore: List<ContentFirestore>) {
    rawContentFirestore
      .toList()
      .takeIf {
        it.isNotEmpty()
      }
      ?.let {
        promotions.clear()
        // Only the content in the device language is shown as promotions
        promotions.addAll(it.filter { content ->
          content.language == localizationRepository.settings.deviceLanguage.value
        })
        Resource.success(promotions)
      }
  }

  /**
   * Fetches on the io scheduler and handles results on the ui scheduler. liveTracker goes up by
   * one for every emitted resource and once on error, so callers can count finished loads.
   */
  fun loadFirestoreFareInfos(
    tmaPreferences: TMAPreferences,
    liveTracker: SingleLiveEvent<Int>,
    refresh: Boolean = false,
    localLoading: Boolean = false
  ) {
    disposables.add(loadFirestoreFareInfosRX(tmaPreferences, refresh, localLoading)
      .subscribeOn(schedulersFacade.io())
      .observeOn(schedulersFacade.ui())
      .subscribe({ resource ->
        if (resource.error.errorCode != 304) {
          // A resource whose error code is 304 skips localization, so faresInfos keeps whatever it
          // already held.
          resource.data?.let { fillFareInfoLocalizations(it) }
        }
        liveTracker.value = (liveTracker.value ?: 0) + 1
      }, {
        liveTracker.value = (liveTracker.value ?: 0) + 1
        it.printStackTrace()
      }))
  }

  /**
   * Builds the resource hooks for fares. loadFromDb returns a copy of the DAO rows, or null
   * without a DAO. shouldFetch is false when localLoading is set. onFetchFailed localizes whatever
   * the database held.
   */
  private fun loadFirestoreFareInfosRX(
    tmaPreferences: TMAPreferences,
    refresh: Boolean = false,
    localLoading: Boolean = false
  ) = object : NetworkBoundFlowableResource<ArrayList<FareInfo>>(remoteConfig) {
    override fun loadFromDb(): ArrayList<FareInfo>? {
      return fareInfoDao?.getAll()?.let { ArrayList(it) }
    }

    override fun shouldFetch(): Boolean {
      return localLoading.not()
    }

    override fun createCall(): Flowable<Response<ArrayList<FareInfo>>> {
      // With refresh set, the literal "refresh" is sent in place of the ETag stored for "fares".
      val eTag = when {
        refresh -> "refresh"
        else -> tmaPreferences.getETagForCollection("fares")
      }
      return tmaService.getFireStoreFares(eTag, remoteConfig.defaultHeaderMap())
    }

    // Non-empty data replaces faresInfos unlocalized and replaces the table: deleteAll runs before
    // insertAll so old rows don't remain. An empty body keeps the old data, but a non-empty ETag
    // header is still stored.
    override fun saveCallResult(data: ArrayList<FareInfo>, headers: Headers?) {
      if (data.isNotEmpty()) {
        faresInfos = data
        fareInfoDao?.deleteAll()
        fareInfoDao?.insertAll(faresInfos)
      }
      headers?.get("ETag")?.let { eTag ->
        if (eTag.isNotEmpty()) {
          tmaPreferences.setETagForCollection("fares", eTag)
        }
      }
    }

    override fun onFetchFailed(dbData: ArrayList<FareInfo>?) {
      dbData?.let {
        fillFareInfoLocalizations(dbData)
      }
    }
  }.loadData(true)

  /**
   * Same flow as loadFirestoreFareInfos, for booking classes; the ETag is kept under
   * "bookingClass".
   */
  fun loadFireStoreBookingClasses(
    tmaPreferences: TMAPreferences,
    liveTracker: SingleLiveEvent<Int>,
    refresh: Boolean = false,
    localLoading: Boolean = false
  ) {
    disposables.add(loadFirestoreBookingClassesRX(tmaPreferences, refresh, localLoading)
      .subscribeOn(schedulersFacade.io())
      .observeOn(schedulersFacade.ui())
      .subscribe({ resource ->
        if (resource.error.errorCode != 304) {
          resource.data?.let { fillBookingClassLocalizations(it) }
        }
        liveTracker.value = (liveTracker.value ?: 0) + 1
      }, {
        liveTracker.value = (liveTracker.value ?: 0) + 1
        it.printStackTrace()
      }))
  }

  /**
   * Same hooks as the fares resource: DAO copy, localLoading gate, stored ETag or "refresh", and
   * localizing DAO data on failure.
   */
  private fun loadFirestoreBookingClassesRX(
    tmaPreferences: TMAPreferences,
    refresh: Boolean = false,
    localLoading: Boolean = false
  ) = object : NetworkBoundFlowableResource<ArrayList<BookingClassFireStore>>(remoteConfig) {
    override fun loadFromDb() = bookingClassDao?.getAll()?.let { ArrayList(it) }

    override fun shouldFetch(): Boolean {
      return !localLoading
    }

    override fun createCall(): Flowable<Response<ArrayList<BookingClassFireStore>>> {
      val eTag = when {
        refresh -> "refresh"
        else -> tmaPreferences.getETagForCollection("bookingClass")
      }
      return tmaService.getFireStoreBookingClasses(eTag, remoteConfig.defaultHeaderMap())
    }

    override fun saveCallResult(
      data: ArrayList<BookingClassFireStore>,
      headers: Headers?
    ) {
      // Non-empty data replaces bookingClassesFireStore and the DAO table; empty data only lets a
      // new ETag be stored.
      if (data.isNotEmpty()) {
        bookingClassesFireStore = data
        bookingClassDao?.deleteAll()
        bookingClassDao?.insertAll(bookingClassesFireStore)
      }
      headers?.get("ETag")?.let { eTag ->
        if (eTag.isNotEmpty()) {
          tmaPreferences.setETagForCollection("bookingClass", eTag)
        }
      }
    }

    override fun onFetchFailed(dbData: ArrayList<BookingClassFireStore>?) {
      dbData?.let {
        fillBookingClassLocalizations(dbData)
      }
    }
  }.loadData(true)

  /**
   * Call this after booking classes and fare infos are loaded, because it reads both shared lists.
   * Each fare code is resolved by a linear search on FareInfo.id, and codes with no match are
   * dropped. For example, fares ["A", "X"] with fare ids A and B give [A]. SSR codes are matched
   * against the given list and converted with toSSR. The output keeps the order of the booking
   * class lists.
   */
  fun buildBookingClasses(ssrsFirestore: List<SSRFireStore>) {
    bookingClasses.clear()
    bookingClassesFireStore.forEach { bookingClassFireStore ->
      val fares = arrayListOf<FareInfo>()
      val domesticFares = arrayListOf<FareInfo>()
      val codeShareFares = arrayListOf<FareInfo>()
      val ssrs = arrayListOf<SSR>()

      bookingClassFireStore.fares.forEach { fareCodeName ->
        val fareInfo = faresInfos.firstOrNull { it.id == fareCodeName }
        fareInfo?.let {
          fares.add(it)
        }
      }
      bookingClassFireStore.domesticFares.forEach { fareCodeName ->
        val fareInfo = faresInfos.firstOrNull { it.id == fareCodeName }
        fareInfo?.let {
          domesticFares.add(it)
        }
      }
      // A null codeShareFares list produces an empty codeShareFares in the built class.
      bookingClassFireStore.codeShareFares?.forEach { fareCodeName ->
        val fareInfo = faresInfos.firstOrNull { it.id == fareCodeName }
        fareInfo?.let {
          codeShareFares.add(it)
        }
      }
      bookingClassFireStore.ssrs.forEach { ssrCodeName ->
        val ssrFireStore = ssrsFirestore.firstOrNull { it.code == ssrCodeName }
        ssrFireStore?.let {
          ssrs.add(it.toSSR())
        }
      }

      // A null domesticName becomes "" because BookingClass needs a non-null value here.
      bookingClasses.add(
        BookingClass(
          name = bookingClassFireStore.name,
          domesticName = bookingClassFireStore.domesticName ?: "",
          code = bookingClassFireStore.code,
          fares = fares,
          ssrs = ssrs,
          active = bookingClassFireStore.active,
          baggage = bookingClassFireStore.baggage,
          domesticFares = domesticFares,
          codeShareFares = codeShareFares,
          subtitle = bookingClassFireStore.subtitle,
          benefitsHeaders = bookingClassFireStore.benefitsHeaders
        )
      )
    }
  }

  /**
   * Same flow as the other loaders; the data ends up filtered by device language into promotions.
   * The method is open so subclasses can replace it.
   */
  open fun loadFireStoreContent(
    tmaPreferences: TMAPreferences,
    liveTracker: SingleLiveEvent<Int>,
    refresh: Boolean = false,
    localLoading: Boolean = false
  ) {
    disposables.add(
      loadFirestoreContentRX(tmaPreferences, refresh, localLoading)
        .subscribeOn(schedulersFacade.io())
        .observeOn(schedulersFacade.ui())
        .subscribe({ resource ->
          if (resource.error.errorCode != 304) {
            resource.data?.let { fillContentFirestoreLocalizations(it) }
          }
          liveTracker.value = (liveTracker.value ?: 0) + 1
        }, {
          liveTracker.value = (liveTracker.value ?: 0) + 1
          it.printStackTrace()
        })
    )
  }

  /**
   * Content resource hooks; the ETag is kept under "content".
   */
  private fun loadFirestoreContentRX(
    tmaPreferences: TMAPreferences,
    refresh: Boolean = false,
    localLoading: Boolean = false
  ) = object : NetworkBoundFlowableResource<ArrayList<ContentFirestore>>(remoteConfig) {
    override fun loadFromDb() = contentFirestoreDao?.getAll()?.let { ArrayList(it) }

    override fun shouldFetch(): Boolean {
      return localLoading.not()
    }

    override fun createCall(): Flowable<Response<ArrayList<ContentFirestore>>> {
      val eTag = when {
        refresh -> "refresh"
        else -> tmaPreferences.getETagForCollection("content")
      }
      return tmaService.getFireStoreContent(eTag, remoteConfig.defaultHeaderMap())
    }

    override fun saveCallResult(
      data: ArrayList<ContentFirestore>,
      headers: Headers?
    ) {
      // Non-empty data replaces allContent and the DAO table. An empty list leaves both as they
      // were.
      if (data.isNotEmpty()) {
        allContent = data
        contentFirestoreDao?.deleteAll()
        contentFirestoreDao?.insertAll(allContent)
      }
      headers?.get("ETag")?.let { eTag ->
        if (eTag.isNotEmpty()) {
          tmaPreferences.setETagForCollection("content", eTag)
        }
      }
    }

    override fun onFetchFailed(dbData: ArrayList<ContentFirestore>?) {
      dbData?.let {
        fillContentFirestoreLocalizations(dbData)
      }
    }
  }.loadData(true)

  /**
   * Reads the collection straight from Firestore and localizes each document as it is mapped. With
   * no Firestore handle it returns success with an empty list, while an empty collection returns
   * error 104. Either way bookingClassesFireStore is only replaced when documents exist.
   */
  @Deprecated("Deprecated due to cost issues, use loadFireStoreBookingClasses() instead given that endpoint exists")
  suspend fun loadBookingClass(): Resource<List<BookingClassFireStore>> {
    if (firestore == null) return Resource.success(arrayListOf())
    return firestore.collection("bookingClass")
      .get()
      .await()
      .filter {
        it.exists()
      }
      .map {
        it.toObject(BookingClassFireStore::class.java).also { e ->
          e.name = localizationRepository.getString(e.name)
          // Fall back to the fallback name if empty
          if (e.name.isEmpty()) e.name = e.fallbackName
          e.domesticName = localizationRepository.getString(e.domesticName ?: "")
          // Fall back to the fallback name if empty
          if (e.domesticName.isNullOrEmpty()) e.domesticName = e.fallbackName
          e.baggage = localizationRepository.getString(e.baggage)
        }
      }
      .toList()
      .takeIf {
        it.isNotEmpty()
      }
      ?.let {
        bookingClassesFireStore.clear()
        bookingClassesFireStore.addAll(it)
        Resource.success(it)
      } ?: Resource.error(104)
  }

  /**
   * Unlike fillFareInfoLocalizations, id comes from the Firestore document id rather than from
   * code, and the disclaimers are not localized.
   */
  @Deprecated("Deprecated due to cost issues, use loadFireStoreFareInfo() instead given that endpoint exists")
  suspend fun loadFaresInfo(): Resource<List<FareInfo>> {
    if (firestore == null) return Resource.success(arrayListOf())
    return firestore.collection("fares")
      .get()
      .await()
      .filter {
        it.exists()
      }
      .map {
        it.toObject(FareInfo::class.java).also { e ->
          e.name = localizationRepository.getString(e.name)
          if (e.description != null) {
            e.description = localizationRepository.getString(e.description ?: "")
          }
          // Fall back to the fallback name if empty
          if (e.name.isEmpty()) e.name = e.fallbackName
          e.id = it.reference.id
        }
      }
      .toList()
      .takeIf {
        it.isNotEmpty()
      }
      ?.let {
        faresInfos.clear()
        faresInfos.addAll(it)
        faresInfos.sortBy { fareInfo -> fareInfo.id }
        Resource.success(faresInfos)
      } ?: Resource.error(104)
  }

  /**
   * Same flow as the other loaders, for fees; data is localized into fees unless the error code is
   * 304.
   */
  fun loadFireStoreFee(
    tmaPreferences: TMAPreferences,
    liveTracker: SingleLiveEvent<Int>,
    refresh: Boolean = false,
    localLoading: Boolean = false
  ) {
    disposables.add(loadFirestoreFeesRX(tmaPreferences, refresh, localLoading)
      .subscribeOn(schedulersFacade.io())
      .observeOn(schedulersFacade.ui())
      .subscribe({ resource ->
        if (resource.error.errorCode != 304) {
          resource.data?.let { fillFeeFirestoreLocalizations(it) }
        }
        liveTracker.value = (liveTracker.value ?: 0) + 1
      }, {
        liveTracker.value = (liveTracker.value ?: 0) + 1
        it.printStackTrace()
      })
    )
  }

  /**
   * Fee resource hooks; the ETag is kept under "fees". The eTag parameter of saveCallResult holds
   * the response headers.
   */
  private fun loadFirestoreFeesRX(
    tmaPreferences: TMAPreferences,
    refresh: Boolean = false,
    localLoading: Boolean = false
  ) = object : NetworkBoundFlowableResource<ArrayList<FeeFirestore>>(remoteConfig) {
    override fun loadFromDb(): ArrayList<FeeFirestore>? {
      return feeDao?.getAll()?.let { ArrayList(it) }
    }

    override fun shouldFetch(): Boolean {
      return localLoading.not()
    }

    override fun createCall(): Flowable<Response<ArrayList<FeeFirestore>>> {
      val eTag = when {
        refresh -> "refresh"
        else -> tmaPreferences.getETagForCollection("fees")
      }
      return tmaService.getFireStoreFees(eTag, remoteConfig.defaultHeaderMap())
    }

    override fun saveCallResult(data: ArrayList<FeeFirestore>, eTag: Headers?) {
      if (data.isNotEmpty()) {
        fees = data
        feeDao?.deleteAll()
        feeDao?.insertAll(fees)
      }
      eTag?.get("ETag")?.let { tag ->
        if (tag.isNotEmpty()) {
          tmaPreferences.setETagForCollection("fees", tag)
        }
      }
    }

    override fun onFetchFailed(dbData: ArrayList<FeeFirestore>?) {
      dbData?.let {
        fillFeeFirestoreLocalizations(dbData)
      }
    }
  }.loadData(true)

  /**
   * Keeps only existing documents whose id parses as an integer, sorted numerically. For example,
   * ids "2", "10" and "promo" give 2 then 10, and "promo" is dropped. An empty result returns
   * error 104 and keeps the old list.
   */
  @Deprecated("Deprecated due to cost issues, use loadFireStoreContent() instead given that endpoint exists")
  suspend fun loadProhibitedContents(): Resource<List<ContentFirestore>> {
    if (firestore == null) return Resource.success(arrayListOf())
    return firestore.collection("content")
      .get()
      .await()
      .filter {
        // Only documents with a numeric id are prohibited contents
        it.exists() && it.id.toIntOrNull() != null
      }
      .sortedBy { it.id.toInt() }
      .mapNotNull {
        it.toObject(ContentFirestore::class.java)
      }
      .toList()
      .takeIf {
        it.isNotEmpty()
      }
      ?.let {
        prohibitedContents.clear()
        prohibitedContents.addAll(it)
        Resource.success(prohibitedContents)
      } ?: Resource.error(104)
  }

  /**
   * Filters on the server by the "_language" field equal to the device language, and replaces
   * promotions only when documents come back.
   */
  @Deprecated("Deprecated due to cost issues, use loadFireStoreContent() instead given that endpoint exists")
  suspend fun loadPromotions(): Resource<List<ContentFirestore>> {
    if (firestore == null) return Resource.success(arrayListOf())
    return firestore.collection("content")
      .whereEqualTo("_language", localizationRepository.settings.deviceLanguage.value)
      .get()
      .await()
      .filter {
        it.exists()
      }
      .mapNotNull {
        it.toObject(ContentFirestore::class.java)
      }
      .toList()
      .takeIf {
        it.isNotEmpty()
      }
      ?.let {
        promotions.clear()
        promotions.addAll(it)
        Resource.success(promotions)
      } ?: Resource.error(104)
  }

  /**
   * Localizes fee names with the fallbackName fallback. An empty collection returns error 107, and
   * a missing Firestore handle returns an empty success.
   */
  @Deprecated("Deprecated due to cost issues, use loadFireStoreFees() instead given that endpoint exists")
  suspend fun loadFees(): Resource<List<FeeFirestore>> {
    if (firestore == null) return Resource.success(arrayListOf())
    return firestore.collection("fees")
      .get()
      .await()
      .filter {
        it.exists()
      }
      .map {
        it.toObject(FeeFirestore::class.java).also { e ->
          e.name = localizationRepository.getString(e.name)
          // Fall back to the fallback name if empty
          if (e.name.isEmpty()) e.name = e.fallbackName
        }
      }
      .toList()
      .takeIf {
        it.isNotEmpty()
      }
      ?.let {
        fees.clear()
        fees.addAll(it)
        Resource.success(it)
      } ?: Resource.error(107)
  }

  /**
   * Finds the first booking class whose fallbackName equals the argument case-insensitively and
   * returns its localized name. For example, "basic" matching fallbackName "Basic" returns that
   * class's name. No match, or an empty argument, returns the argument unchanged, and null returns
   * null.
   */
  fun getBookingClassName(fallbackName: String?): String? {
    if (fallbackName == null) return null
    var name: String = fallbackName
    for (bookingClass in bookingClassesFireStore) {
      if (name.isNotEmpty()) {
        if (bookingClass.fallbackName.lowercase(Locale.getDefault()) == name.lowercase(Locale.getDefault())) {
          name = bookingClass.name
          break
        }
      }
    }
    return name
  }

  /**
   * Matches code case-insensitively against bookingClasses. An unknown or empty code returns a
   * placeholder with empty names, the given code and no fares or SSRs rather than null; only a
   * null code gives null.
   */
  fun getBookingClass(code: String?): BookingClass? {
    if (code == null) return null
    bookingClasses.forEach {
      if (code.isNotEmpty()) {
        if (it.code.lowercase(Locale.getDefault()) == code.lowercase(Locale.getDefault())) {
          return it
        }
      }
    }
    return BookingClass("", "", code, arrayListOf(), arrayListOf())
  }

  /**
   * Queries the DAO on each call; a null DAO counts as empty.
   */
  fun isBookingClassesEmpty(): Boolean {
    return bookingClassDao?.getAll().isNullOrEmpty()
  }

  fun isFeesEmpty(): Boolean {
    return feeDao?.getAll().isNullOrEmpty()
  }

  fun isFareInfosEmpty(): Boolean {
    return fareInfoDao?.getAll().isNullOrEmpty()
  }

  /**
   * Delegates to the DAO query, and treats a missing DAO as true.
   */
  fun isAnyCodeShareFareEmpty(): Boolean {
    return bookingClassDao?.isAnyCodeShareFareEmpty() ?: true
  }

  fun isFireStoreContentEmpty(): Boolean {
    return contentFirestoreDao?.getAll().isNullOrEmpty()
  }

  /**
   * Returns the raw Retrofit response; the caller handles status and body.
   */
  suspend fun loadFlyoneClubMembership(): Response<List<FlyoneCLubMembership>> =
    tmaService.getClubFlyoneMembership(remoteConfig.defaultHeaderMap())

  /**
   * liveTracker goes up on success or error. The data itself reaches memberships through
   * saveCallResult.
   */
  fun loadMembership(liveTracker: SingleLiveEvent<Int>) {
    disposables.add(getF1CLunMembership()
      .subscribeOn(schedulersFacade.io())
      .observeOn(schedulersFacade.ui())
      .subscribe({
        liveTracker.value = (liveTracker.value ?: 0) + 1
      }, {
        liveTracker.value = (liveTracker.value ?: 0) + 1
        it.printStackTrace()
      }))
  }

  /**
   * Each membership name is localized in place, and the original name is kept when the lookup
   * returns an empty string.
   */
  fun getF1CLunMembership() = object : NetworkBoundSingleResource<List<FlyoneCLubMembership>>(remoteConfig) {
    override fun createCall(): Single<Response<List<FlyoneCLubMembership>>> {
      return tmaService.getClubF1Membership(remoteConfig.defaultHeaderMap())
    }

    override fun saveCallResult(item: List<FlyoneCLubMembership>) {
      val localItem = item.map {
        it.apply {
          val locName = localizationRepository.getString(name)
          name = locName.ifEmpty { name }
        }
      }

      if (localItem.isNotEmpty()) {
        memberships = localItem
      }
    }
  }.loadData()

  /**
   * Runs after the property initializers above it, so both country lists exist by now. Codes are
   * sorted by display name, and only officially assigned codes other than UNDEFINED are kept,
   * added at the same index in both lists.
   */
  init {
    val values = CountryCode.values()
    values.sortBy { it.getName() }
    values.forEach { countryCode ->
      if (countryCode.name != CountryCode.UNDEFINED.name && countryCode.assignment == CountryCode.Assignment.OFFICIALLY_ASSIGNED) {
        arrayCountries.add(countryCode.getName())
        arrayCountryCodes.add(countryCode.name)
      }
    }
  }

  /**
   * Case-insensitive lookup from code to country name; for example "de" returns the name stored at
   * DE's index. An unknown code is returned unchanged, and null gives "".
   */
  fun getCountry(code: String?): String {
    if (code == null) return ""
    arrayCountryCodes.forEachIndexed { index, countryCode ->
      if (countryCode.lowercase(Locale.getDefault()) == code.lowercase(Locale.getDefault())) {
        return arrayCountries[index]
      }
    }
    return code
  }

  /**
   * Reverse lookup using equals with ignoreCase; unknown text is returned unchanged.
   */
  fun getCountryCode(text: String): String {
    arrayCountries.forEachIndexed { index, country ->
      if (country.equals(text, true)) return arrayCountryCodes[index]
    }
    return text
  }

  /**
   * Null arguments are sent as "", and the platform is 3 for tablets and 2 otherwise. A non-2xx
   * response becomes an error carrying the HTTP code and message.
   */
  suspend fun registerDeviceForPush(
    deviceId: String?,
    email: String?,
    language: String?,
    isTablet: Boolean,
    preferredArrivalStations: String?,
    preferredDepartureStations: String?,
    preferredCountries: String?,
    timeZoneOffsetInHours: Int,
    fcmToken: String?,
    types: String?,
    appVersion: String?
  ): Resource<Boolean> = tmaService.registerDevicePush(
    SubscribePushRequest(
      email = email ?: "",
      deviceId = deviceId ?: "",
      token = fcmToken ?: "",
      language = language ?: "",
      platform = if (isTablet) 3 else 2,
      preferredArrivalStations = preferredArrivalStations ?: "",
      preferredDepartureStations = preferredDepartureStations ?: "",
      preferredCountries = preferredCountries ?: "",
      timezone = timeZoneOffsetInHours,
      types = types ?: "",
      version = appVersion ?: ""
    ),
    remoteConfig.defaultHeaderMap()
  ).let { result ->
    if (result.isSuccessful) Resource.success(true) else Resource.error(result.code(), result.message())
  }

  /**
   * A null deviceId is sent as "". Success is a 2xx response; otherwise the result is an error
   * with the HTTP code and message.
   */
  suspend fun unsubScribeDeviceForPush(deviceId: String?): Resource<Boolean> =
    tmaService.unsubscribeDevicePush(UnsubscribePushRequest(deviceId = deviceId ?: ""), remoteConfig.defaultHeaderMap())
      .let { result ->
        if (result.isSuccessful) Resource.success(true) else Resource.error(result.code(), result.message())
      }

  /**
   * Null strings are sent as "", and the result is mapped the same way as the other push calls.
   */
  suspend fun togglePushNotifications(deviceId: String?, token: String?, platform: String?, pushEnabled: Boolean): Resource<Boolean> =
    tmaService.registerPushNotification(
      PushBodyRequest(deviceId = deviceId ?: "", token = token ?: "", platform = platform ?: "", pushEnabled = pushEnabled),
      remoteConfig.defaultHeaderMap()
    )
      .let { result ->
        if (result.isSuccessful) Resource.success(true) else Resource.error(result.code(), result.message())
      }

  /**
   * Exact, case-sensitive match on code; the first fee wins, and null is returned when none
   * matches.
   */
  fun getFeeForCode(code: String): FeeFirestore? {
    return fees.firstOrNull { it.code == code }
  }

  /**
   * Builds a reference under "/fareType/" from the storage root, using imageName verbatim. The
   * emptiness and full-URL checks run on the composed path before child() is called, and a failed
   * check throws IllegalArgumentException.
   */
  fun getAddonUrl(imageName: String): StorageReference {
    val path = "/fareType/$imageName"
    Preconditions.checkArgument(!TextUtils.isEmpty(path), "location must not be null or empty")

    val lowerCasePath = path.lowercase(Locale.getDefault())
    return if (lowerCasePath.startsWith("gs://") || lowerCasePath.startsWith("https://") || lowerCasePath.startsWith("http://")) {
      throw IllegalArgumentException("location should not be a full URL.")
    } else {
      storage.reference.child(path)
    }
  }

  /**
   * An existing signed-in user returns success without checking the given credentials. A failed
   * sign-in makes await() throw, so that failure reaches the caller as an exception, not as error
   * 101.
   */
  suspend fun login(email: String, password: String): Resource<Boolean> {
    if (fireAuth.currentUser != null) return Resource.success(true)
    return fireAuth.signInWithEmailAndPassword(email, password).await()?.let {
      Resource.success(true)
    } ?: Resource.error(101)
  }

}
