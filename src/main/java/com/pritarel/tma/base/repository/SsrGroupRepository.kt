/*
 * Loads SSR groups and publishes them in the public groups list. The main path uses a
 * network-bound resource that combines a local DAO cache with a service call keyed by a stored
 * ETag; a deprecated suspend path reads a Firestore collection directly. The RX path caches
 * non-empty responses by wiping and reinserting the DAO table. It passes each emitted resource not
 * marked 304, or cached rows after a failed fetch, to fillLocalizations. That method mutates
 * groups in place: it resolves text through LocalizationRepository with fallbacks, stores suffix
 * variants in alternateNames, drops the infant group and two subgroup codes, and sorts by order.
 */
package com.pritarel.tma.base.repository

import io.reactivex.internal.subscribers.LambdaSubscriber
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import io.reactivex.internal.functions.Functions
import io.reactivex.Single
import io.reactivex.Flowable
import viewmodel.FragmentViewModelFactoryHelper
import delegate.DelegateHelper
import com.google.firebase.firestore.FirebaseFirestore
import com.pritarel.tma.base.data.local.database.dao.SSRGroupDao
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.ssr.FlowLocalizedSuffix
import com.pritarel.tma.base.models.ssr.SSRGroup
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import kotlinx.coroutines.tasks.await
import okhttp3.Headers
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Response

/**
 * Loads the SSR groups from the Firebase & data structure into a list of SSRGroup.
 * This class is responsible for the localization & ordering of the SSR groups.
 */
class SsrGroupRepository(
    private val tmaService: TMAService,
    private val ssrGroupDao: SSRGroupDao?,
    private val firestore: FirebaseFirestore?,
    private val localizationRepository: LocalizationRepository,
    private val schedulersFacade: SchedulersFacade,
    private val remoteConfig: RemoteConfig
) {
	/**
	 * Holds the subscriber of each running loadFireStoreSSRGroups call; it is created on first
	 * use, and each subscriber removes itself when its stream terminates or is cancelled.
	 */
	private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

	/**
	 * Last published groups; fillLocalizations and load replace its contents only when they have a
	 * non-empty result, while saveCallResult reassigns it to the raw, not yet localized response
	 * list.
	 */
	var groups = mutableListOf<SSRGroup>()

	/**
	 * Mutates each group and subgroup object in place, so the objects in rawGroups end up
	 * localized as well as those in the returned list.
	 */
	private fun fillLocalizations(rawGroups: List<SSRGroup>) {
		val localizedGroups = rawGroups.map {
			// Suffix variants are looked up before name is overwritten below, because each key is
			// the raw name followed by the suffix name; a raw name KEY and suffix X store the text
			// for KEYX under nameX.
			for (suffix in FlowLocalizedSuffix.values()) {
				val groupName = localizationRepository.getString("${it.name}${suffix.name}")
				if (groupName.isNotEmpty()) {
					it.alternateNames["name${suffix.name}"] = groupName
				}
			}

			val groupName = localizationRepository.getString(it.name)
			when {
				groupName.isNotEmpty() -> {
					it.name = groupName
				}
				it.fallBackName.isNotEmpty() -> {
					it.name = it.fallBackName
				}
				// Use original value if everything fails
			}
			val subTitle = localizationRepository.getString(it.subtitle)
			if (subTitle.isNotEmpty()) {
				it.subtitle = subTitle
			}
			it.subGroups?.forEach { subGroup ->
				subGroup.additionalDiscount.also { discount ->
					val discountTitle = localizationRepository.getString(discount.discountTitle)
					if (discountTitle.isNotEmpty()) {
						discount.discountTitle = discountTitle
					}
				}
			}
			// The same instance is returned, so map only builds a new list of the already mutated
			// groups; the infant group is dropped after localization and the rest is sorted by
			// ascending order.
			it
		}.filter { it.identifier != "infant_group" }.sortedBy { it.order }.toList()

		localizedGroups.forEach {
			// Subgroups with codes on_time_guarantee and child_trolley are removed before
			// localization; the rest are sorted by order and made mutable again.
			it.subGroups = it.subGroups?.filter {
				it.code != "on_time_guarantee" && it.code != "child_trolley"
			}?.map {
				// As with group names, the per-suffix keys must be built from the raw title and
				// domesticTitle before those fields are replaced below.
				for (suffix in FlowLocalizedSuffix.values()) {
					val title = localizationRepository.getString("${it.title}${suffix.name}")
					if (title.isNotEmpty()) {
						it.alternateNames["title${suffix.name}"] = title
					}
					val domesticTitle = localizationRepository.getString("${it.domesticTitle}${suffix.name}")
					if (domesticTitle.isNotEmpty()) {
						it.alternateNames["domesticTitle${suffix.name}"] = domesticTitle
					}
				}
				val title = localizationRepository.getString(
					it.title
				)
				when {
					title.isNotEmpty() -> {
						it.title = title
					}
					it.fallBackTitle.isNotEmpty() -> {
						it.title = it.fallBackTitle
					}
					// Use original value if everything fails
				}
				// Falls back to fallBackTitle and then to the title resolved just above, so this
				// must run after the title assignment; a null domesticTitle is looked up with an
				// empty key.
				it.domesticTitle = localizationRepository.getString(
					it.domesticTitle ?: ""
				).takeIf {
					it.isNotEmpty()
				} ?: if (it.fallBackTitle.isNotEmpty()) {
					it.fallBackTitle
				} else {
					it.title
				}
				val subTitle = localizationRepository.getString(
					it.subtitle
				)
				it.subtitle = subTitle.takeIf { it.isNotEmpty() } ?: if (it.fallBackSubTitle.isNotEmpty()) {
					it.fallBackSubTitle
				} else {
					it.subtitle
				}
				// Because subtitle was already resolved by the previous statement, the last
				// fallback copies the localized or fallback subtitle rather than the raw key.
				it.domesticSubtitle = localizationRepository.getString(
					it.domesticSubtitle ?: ""
				).takeIf {
					it.isNotEmpty()
				} ?: if (it.fallBackSubTitle.isNotEmpty()) {
					it.fallBackSubTitle
				} else {
					it.subtitle
				}
				val description = localizationRepository.getString(
					it.description
				)
				if (description.isNotEmpty()) {
					it.description = description
				}
				val bottomDescription = localizationRepository.getString(
					it.bottomDescription
				)
				if (bottomDescription.isNotEmpty()) {
					it.bottomDescription = bottomDescription
				}
				// There is no fallback field here: an empty lookup copies the already localized
				// description.
				it.domesticDescription = localizationRepository.getString(
					it.domesticDescription ?: ""
				).takeIf { it.isNotEmpty() }
					?: it.description
				// After this step domesticImage is non-blank whenever image is.
				if (it.domesticImage.isNullOrBlank()) {
					it.domesticImage = it.image
				}
				it
			}?.sortedBy { it.order }?.toMutableList()
		}

		// An empty result, including one where the only group was the infant group, leaves the
		// previous groups untouched.
		if (localizedGroups.isNotEmpty()) {
			groups.clear()
			groups.addAll(localizedGroups)
			Resource.success(localizedGroups)
		}
	}

	/**
	 * Loads the SSR groups from Firebase
	 */
    private fun loadFirestoreSSRGroupsRX(
        tmaPreferences: TMAPreferences,
        refresh: Boolean = false,
        localLoading: Boolean = false
    ): Flowable<Resource<ArrayList<SSRGroup>>> {
        // The anonymous resource supplies the cache, fetch and save steps; loadData(true) builds
        // the Flowable of Resource values returned to the caller.
        return object :
            NetworkBoundFlowableResource<ArrayList<SSRGroup>>(remoteConfig) {

            /**
             * Setting localLoading makes the resource report that no fetch is needed.
             */
            override fun shouldFetch(): Boolean = !localLoading

            override fun loadFromDb(): ArrayList<SSRGroup>? {
                // Returns null when there is no DAO; otherwise it copies the rows into a new
                // ArrayList to match the resource type.
                return ssrGroupDao?.getAll()?.run {
                    ArrayList(this)
                }
            }

            /**
             * On a failed fetch, any cached rows are localized, so groups is filled from the
             * database instead of the response.
             */
            override fun onFetchFailed(dbData: ArrayList<SSRGroup>?) {
                dbData?.run {
                    fillLocalizations(this)
                }
            }

            /**
             * When refresh is set, sends the literal refresh in place of the stored ETag for the
             * ssrGroup collection.
             */
            override fun createCall(): Flowable<Response<ArrayList<SSRGroup>>> =
                tmaService.getFireStoreSSRGroups(
                    if (refresh) "refresh" else tmaPreferences.getETagForCollection("ssrGroup"),
                    remoteConfig.defaultHeaderMap()
                )

            override fun saveCallResult(
                data: ArrayList<SSRGroup>,
                headers: Headers?
            ) {
                // An empty response leaves both groups and the table unchanged; a non-empty one
                // replaces the whole table, deleting before inserting so no stale rows remain.
                if (data.isNotEmpty()) {
                    groups = data
                    ssrGroupDao?.deleteAll()
                    ssrGroupDao?.insertAll(data)
                }
                // The ETag is saved even when the body is empty, but only if the header value is
                // non-empty.
                headers?.get("ETag")?.run {
                    if (this.isNotEmpty())
                        tmaPreferences.setETagForCollection("ssrGroup", this)
                }
            }
        }.loadData(true)
    }

    fun isSSRGroupsEmpty(): Boolean {
        // True when there is no DAO or the table has no rows.
        return ssrGroupDao?.getAll().isNullOrEmpty()
    }

    @Deprecated("Deprecated due to cost issues, use loadFireStoreSSRGroups() instead given that endpoint exists")
    suspend fun load(): Resource<List<SSRGroup>> {
        // Without a Firestore instance this returns success with an empty list and leaves groups
        // unchanged.
        val firestore = firestore ?: return Resource.success(arrayListOf())

        // await suspends until the read completes and throws if the task fails, so a failure
        // reaches the caller as an exception rather than an error Resource.
        val snapshot = firestore.collection("ssrGroup").get().await()

        // Missing documents and ones that map to null are skipped; unlike fillLocalizations, this
        // path fills no alternateNames and also localizes domesticName with a fallBackName
        // fallback.
        val groups = snapshot.documents.filter { it.exists() }.mapNotNull {
            it.toObject(SSRGroup::class.java)?.also {
                val groupName = localizationRepository.getString(it.name)
                when {
                    groupName.isNotEmpty() -> {
                        it.name = groupName
                    }
                    it.fallBackName.isNotEmpty() -> {
                        it.name = it.fallBackName
                    }
                    // Use original value if everything fails
                }
                val domesticGroupName = localizationRepository.getString(
                    it.domesticName ?: ""
                )
                when {
                    domesticGroupName.isNotEmpty() -> {
                        it.domesticName = domesticGroupName
                    }
                    it.fallBackName.isNotEmpty() -> {
                        it.domesticName = it.fallBackName
                    }
                    // Use original value if everything fails
                }
                val subTitle = localizationRepository.getString(it.subtitle)
                if (subTitle.isNotEmpty()) {
                    it.subtitle = subTitle
                }
                it.subGroups?.forEach { subGroup ->
                    subGroup.additionalDiscount.also { discount ->
                        val discountTitle = localizationRepository.getString(discount.discountTitle)
                        if (discountTitle.isNotEmpty()) {
                            discount.discountTitle = discountTitle
                        }
                    }
                }
            }
        }.filter { it.identifier != "infant_group" }.sortedBy { it.order }

        // Subgroups here get only title, subtitle and description localized; their domestic fields
        // keep their loaded values.
        groups.forEach {
            it.subGroups = it.subGroups?.filter {
                it.code != "on_time_guarantee" && it.code != "child_trolley"
            }?.map {
                val title = localizationRepository.getString(
                    it.title
                )
                when {
                    title.isNotEmpty() -> {
                        it.title = title
                    }
                    it.fallBackTitle.isNotEmpty() -> {
                        it.title = it.fallBackTitle
                    }
                    // Use original value if everything fails
                }
                val subTitle = localizationRepository.getString(
                    it.subtitle
                )
                when {
                    subTitle.isNotEmpty() -> {
                        it.subtitle = subTitle
                    }
                    it.fallBackSubTitle.isNotEmpty() -> {
                        it.subtitle = it.fallBackSubTitle
                    }
                    // Use original value if everything fails
                }
                val description = localizationRepository.getString(
                    it.description
                )
                if (description.isNotEmpty()) {
                    it.description = description
                }
                it
            }?.sortedBy { it.order }?.toMutableList()
        }

        // The local groups shadows the field, so this.groups is needed to publish; an empty result
        // yields an error Resource and keeps the old contents.
        return if (groups.isNotEmpty()) {
            this.groups.clear()
            this.groups.addAll(groups)
            Resource.success(groups)
        } else {
            Resource.error("SSRGroup list is empty")
        }
    }

    fun loadFireStoreSSRGroups(
        tmaPreferences: TMAPreferences,
        liveTracker: SingleLiveEvent<Int>,
        refresh: Boolean = false,
        localLoading: Boolean = false
    ) {
        // Loading runs on the IO scheduler, and results are delivered on the UI scheduler, where
        // fillLocalizations mutates groups.
        val source = loadFirestoreSSRGroupsRX(tmaPreferences, refresh, localLoading)
            .subscribeOn(schedulersFacade.io())
            .observeOn(schedulersFacade.ui())
        // Requests an unbounded number of items; every delivered resource advances the tracker by
        // one whatever its status, and a null tracker value counts as 0.
        val observer = LambdaSubscriber<Resource<ArrayList<SSRGroup>>>({ resource: Resource<ArrayList<SSRGroup>> ->
            // 304: cached data is still valid, nothing to refresh
            if (resource.error.errorCode != 304) {
                resource.data?.apply {
                    fillLocalizations(this)
                }
            }
            FragmentViewModelFactoryHelper.increment(liveTracker.value ?: 0, 1, liveTracker)
        }, { e: Throwable ->
            DelegateHelper.incrementOnError(liveTracker.value ?: 0, 1, liveTracker, e)
        }, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE)
        // The subscriber is added before subscribing so that doFinally can remove it; delete
        // removes it from the composite without disposing it.
        disposables.add(observer)
        source.doFinally { disposables.delete(observer) }.subscribe(observer)
    }
}
