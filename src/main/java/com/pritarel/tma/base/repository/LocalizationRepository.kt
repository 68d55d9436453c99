/*
 * Builds an in-memory key-to-string table by merging a default-language set of strings with a
 * device-language set, with device values overriding default ones. Strings arrive as a list of
 * per-language entries, either from the backend service or, when local loading is requested, from
 * the DAO alone. Backend results are cached in the DAO, and their ETag is saved for the next
 * request. A deprecated path reads single documents straight from Firestore instead. After a load
 * succeeds or fails, the matching language entries are picked from the cached list and merged,
 * localizationsLoaded posts an event, and callers read strings through getString.
 */
package com.pritarel.tma.base.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.pritarel.tma.base.data.local.database.dao.LocalizationDao
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.BaseError
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.firestore.Localizations
import com.pritarel.tma.base.models.firestore.LocalizationsFireStore
import com.pritarel.tma.base.models.language.LangCode
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.tasks.await
import okhttp3.Headers

class LocalizationRepository(
    private val tmaService: TMAService,
    private val localizationDao: LocalizationDao?,
    private val firestore: FirebaseFirestore?,
    private val settingsRepository: SettingsRepository,
    private val schedulersFacade: SchedulersFacade,
    private val remoteConfig: RemoteConfig
) {
    companion object {
        /**
         * Handles a finished load on the ui scheduler. A non-empty list replaces the cached
         * entries; otherwise the previous cache stays, so an empty response does not wipe strings
         * already loaded.
         */
        private fun loadFireStoreLocalizationsLoaded(
            self: LocalizationRepository,
            response: Resource<*>
        ) {
            (response.data as? List<*>)?.filterIsInstance<LocalizationsFireStore>()
                ?.takeIf { it.isNotEmpty() }
                ?.let { self.localizationsFirestore = ArrayList(it) }
            // Settings are refreshed first so that defaultLang and deviceLanguage hold current
            // values before matching.
            self.settingsRepository.refresh()
            // For this package, language codes are matched against LangCode.value
            val compareByValue =
                self.firestore?.app?.applicationContext?.packageName?.contains("exampleair") ?: false

            // Either the LangCode or its value is turned into text with toString and matched
            // case-insensitively against each entry's code, and the first match wins.
            val defaultLanguage = if (compareByValue) {
                self.settingsRepository.defaultLang.value
            } else {
                self.settingsRepository.defaultLang
            }

            val defaultLanguageLocalizations = self.localizationsFirestore.firstOrNull {
                it.code?.equals(defaultLanguage.toString(), true) == true
            }

            val deviceLanguage = if (compareByValue) {
                self.settingsRepository.deviceLanguage.value
            } else {
                self.settingsRepository.deviceLanguage
            }

            var deviceLanguageLocalizations: LocalizationsFireStore? = null
            // When both languages are equal no override map is passed, so the default strings are
            // used unchanged.
            if (deviceLanguage != defaultLanguage) {
                deviceLanguageLocalizations = self.localizationsFirestore.firstOrNull {
                    it.code?.equals(deviceLanguage.toString(), true) == true
                }
            }
            self.updateLocalizations(
                defaultLanguageLocalizations?.keys,
                deviceLanguageLocalizations?.keys
            )
            // Success is posted even when no entry matched the default language, in which case
            // updateLocalizations left the table as it was.
            self.localizationsLoaded.postValue(Resource.success(true))
        }

        /**
         * Builds the table from whatever list is already cached, from an earlier load or set by
         * onFetchFailed, and merges it as on success, then posts an error that still carries true
         * as its data.
         */
        internal fun loadFireStoreLocalizationsFailed(self: LocalizationRepository, t: Throwable) {
            self.settingsRepository.refresh()
            val compareByValue = self.firestore!!.app.applicationContext.packageName.contains("exampleair")
            val defaultLanguage = if (compareByValue) {
                self.settingsRepository.defaultLang.value
            } else {
                self.settingsRepository.defaultLang
            }

            val defaultLanguageLocalizations = self.localizationsFirestore.firstOrNull {
                it.code?.equals(defaultLanguage.toString(), true) == true
            }

            val deviceLanguage = if (compareByValue) {
                self.settingsRepository.deviceLanguage.value
            } else {
                self.settingsRepository.deviceLanguage
            }

            var deviceLanguageLocalizations: LocalizationsFireStore? = null
            if (deviceLanguage != defaultLanguage) {
                deviceLanguageLocalizations = self.localizationsFirestore.firstOrNull {
                    it.code?.equals(deviceLanguage.toString(), true) == true
                }
            }
            self.updateLocalizations(
                defaultLanguageLocalizations?.keys,
                deviceLanguageLocalizations?.keys
            )
            self.localizationsLoaded.postValue(Resource.error(BaseError(), true))
            t.localizedMessage
            t.printStackTrace()
        }
    }

    val settings: SettingsRepository
        get() = settingsRepository

    /** The language whose strings are the base that the device language overrides. */
    fun setDefaultLang(lang: LangCode) {
        // The table is not rebuilt here, so the new language affects strings only after refresh or
        // a new load.
        settingsRepository.defaultLang = lang
    }

    /** Re-applies the loaded strings for the current languages. */
    fun refresh() = refreshForLanguage()

    /** Sets the stored language on the app's locale. */
    fun updateLanguage() = settingsRepository.updateLanguage()

    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * One-shot event that observers use to learn when a load or refresh has finished.
     */
    val localizationsLoaded = SingleLiveEvent<Resource<Boolean>>()

    /**
     * Merged table read by getString and rebuilt in place by updateLocalizations.
     */
    private var localizations = mutableMapOf<String, String>()
    /**
     * Per-language entries from the last non-empty response, the database or the failed-fetch
     * fallback. refreshForLanguage rebuilds the table from this list without a network call.
     */
    private var localizationsFirestore: ArrayList<LocalizationsFireStore> = arrayListOf()



    /**
     * Fetches the default language document and, only when the device language differs, its
     * document too, awaiting each in turn before merging. Unlike the other paths, it posts no
     * localizationsLoaded event.
     */
    @Deprecated("Deprecated due to cost issues, use loadFireStoreLocalizations() instead given that endpoint exists")
    suspend fun load() {
        settingsRepository.refresh()
        val defaultLanguage = settingsRepository.defaultLang
        val defaultLanguageLocalizations = loadDocument(defaultLanguage.value)

        val deviceLanguage = settingsRepository.deviceLanguage
        val deviceLanguageLocalizations: Map<String, String>? =
            if (deviceLanguage == defaultLanguage) null else loadDocument(deviceLanguage.value)

        updateLocalizations(defaultLanguageLocalizations, deviceLanguageLocalizations)
    }

    @Suppress("DEPRECATION")
    private suspend fun loadDocument(lang: String): Map<String, String>? {
        // Without a Firestore instance an empty map is returned, which updateLocalizations
        // ignores, so the table stays unchanged.
        return if (firestore == null) {
            mutableMapOf()
        } else {
            val docPath = "localizations/$lang"
            // await suspends until the read finishes and rethrows its failure, so errors propagate
            // out of load.
            val doc = firestore.document(docPath).get().await()
            val localizations = doc.toObject(Localizations::class.java)
            localizations?.keys
        }
    }

    /**
     * Without Firestore nothing loads and no event is posted. The subscription is kept in
     * disposables, with work on the io scheduler and results handled on the ui scheduler.
     */
    fun loadFireStoreLocalizations(tmaPreferences: TMAPreferences, refresh: Boolean = false, localLoading: Boolean = false) {
        if (firestore == null) return
        disposables.add(
            loadFirestoreLocalizationsRX(tmaPreferences, refresh, localLoading)
                .subscribeOn(schedulersFacade.io())
                .observeOn(schedulersFacade.ui()).subscribe(
                    { response: Resource<ArrayList<LocalizationsFireStore>> ->
                        loadFireStoreLocalizationsLoaded(
                            this, response
                        )
                    }
                ) { throwable: Throwable ->
                    loadFireStoreLocalizationsFailed(
                        this, throwable
                    )
                })
    }

    /**
     * refresh sends "refresh" in place of the stored ETag, and localLoading skips the remote call
     * so only the DAO's rows are used.
     */
    private fun loadFirestoreLocalizationsRX(
        tmaPreferences: TMAPreferences,
        refresh: Boolean = false,
        localLoading: Boolean = false
    ) =
        object : NetworkBoundFlowableResource<ArrayList<LocalizationsFireStore>>(remoteConfig) {

            override fun saveCallResult(data: ArrayList<LocalizationsFireStore>, headers: Headers?) {
                // Only a non-empty result replaces the cache and the DAO's rows. deleteAll runs
                // before insertAll so the table holds just this response.
                if (data.isNotEmpty()) {
                    localizationsFirestore =
                        data
                    localizationDao?.deleteAll()
                    localizationDao?.insertAll(data)
                }

                // The ETag is stored under the collection name so that createCall can send it next
                // time. A missing or empty header keeps the old value.
                headers?.let {
                    val eTag = it["ETag"]
                    if (!eTag.isNullOrEmpty()) {
                        tmaPreferences.setETagForCollection("localizations", eTag)
                    }
                }
            }

            override fun shouldFetch(): Boolean {
                return !localLoading //Do not fetch remote when loading local localizations
            }

            override fun loadFromDb(): ArrayList<LocalizationsFireStore>? {
                return localizationDao?.getAll()?.let {
                    ArrayList(it)
                }
            }

            // Keeps the database rows in memory so that the failure handler can still build the
            // table from them.
            override fun onFetchFailed(dbData: ArrayList<LocalizationsFireStore>?) {
                dbData?.let {
                    localizationsFirestore = it
                }
            }

            override fun createCall() =
                tmaService.getFireStoreLocalizations(
                    if (refresh) "refresh" else tmaPreferences.getETagForCollection(
                        "localizations"
                    ), headers = remoteConfig.defaultHeaderMap()
                )
        }.loadData(true)


    /**
     * Tries the exact key, then its lowercased form, and returns an empty string when both are
     * missing; for example, with only "title" stored, getString("Title") returns that value.
     */
    fun getString(key: String): String {
        val localizedString: String? = localizations[key]
        return if (localizedString == null) localizations[key.lowercase()].orEmpty() else localizedString
    }

    fun isEmpty(): Boolean {
        return localizations == null || localizations.isEmpty()
    }

    /**
     * Checks the DAO rather than the in-memory table, so it reports true when no DAO exists.
     */
    fun isLocalizationsEmpty(): Boolean {
        val localizations: List<LocalizationsFireStore>? = localizationDao?.getAll()
        return localizations == null || localizations.isEmpty()
    }

    /**
     * Repeats the success handler's merge, but always compares the LangCode itself through
     * toString, without the package-based switch.
     */
    fun refreshForLanguage() {
        settingsRepository.refresh()
        val defaultLanguage = settingsRepository.defaultLang
        val defaultLanguageLocalizations = localizationsFirestore.firstOrNull {
            it.code?.equals(defaultLanguage.toString(), true) == true
        }

        val deviceLanguage = settingsRepository.deviceLanguage
        var deviceLanguageLocalizations: LocalizationsFireStore? = null
        if(deviceLanguage != defaultLanguage) {
            deviceLanguageLocalizations = localizationsFirestore.firstOrNull {
                it.code?.equals(deviceLanguage.toString(), true) == true
            }
        }

        updateLocalizations(defaultLanguageLocalizations?.keys, deviceLanguageLocalizations?.keys)
        localizationsLoaded.postValue(Resource.success(true))
    }

    fun updateLocalizations(
        defaultData: Map<String, String>?,
        deviceData: Map<String, String>?
    ) {
        // A missing or empty default set returns early, so the previous table is kept instead of
        // cleared.
        if (defaultData.isNullOrEmpty()) return

        localizations.clear()
        defaultData.forEach {
            val key = it.key
            val value = it.value
            val deviceValue = deviceData?.get(key)
            // A non-empty device value overrides the default, and keys found only in deviceData
            // are dropped. Literal backslash-n pairs become real newlines, so "A\\nB" turns into
            // two lines.
            localizations[key] = (if (deviceValue.isNullOrEmpty()) value else deviceValue).replace("\\n", "\n")
        }
    }
}
