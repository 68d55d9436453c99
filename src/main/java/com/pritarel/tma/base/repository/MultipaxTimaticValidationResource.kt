/*
 * Gets Timatic validation for several passengers of one booking through the network-bound resource
 * base. shouldFetch compares checked-in passengers with stored validation rows to decide whether a
 * call is needed, and it rewrites validateRequest.passengerNumbers to keep only passengers still
 * unvalidated. createCall sends that same request object to one of two endpoints. saveCallResult
 * stores a non-empty response under the record locator, and loadFromDb returns every stored
 * validation for it. The trimmed list reaches the server only if shouldFetch runs before
 * createCall.
 */
package com.pritarel.tma.base.repository

import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.models.mmb.TimaticValidationRequest
import com.pritarel.tma.base.models.timatic.TimaticMultipax
import com.pritarel.tma.base.repository.resources.NetworkBoundSingleResource
import com.pritarel.tma.base.utils.updatePnr
import io.reactivex.Single
import retrofit2.Response

/**
 * checkedInPax is keyed by reference; only the sizes of its lists are read, never their contents.
 */
class MultipaxTimaticValidationResource(private val validateRequest: TimaticValidationRequest, private val repository: BookingRepository, private val forceRefresh: Boolean, private val checkedInPax: Map<String, List<Int>>, private val newUrl: Boolean, config: RemoteConfig)
    : NetworkBoundSingleResource<TimaticMultipax>(config) {
    override fun createCall(): Single<Response<TimaticMultipax>> {
        // Both endpoints receive the same request and default headers; newUrl only chooses between
        // them.
        return if (newUrl) {
            repository.TMAService.validateTimatic(validateRequest, repository.remoteConfig.defaultHeaderMap())
        } else {
            repository.TMAService.validateTimaticMultipax(validateRequest, repository.remoteConfig.defaultHeaderMap())
        }
    }

    // Narrows the request to passengers without a stored validation and fetches only if any remain
    override fun shouldFetch(): Boolean {
        // forceRefresh skips every check, so the request goes out with its passenger list
        // untouched.
        if (forceRefresh) {
            return true
        }

        if (validateRequest.references.size == 1) {
            // Stored ids are strings, so requested numbers are compared through toString. A null
            // DAO gives null ids, which the filters treat as nothing stored.
            val paxIds = repository.timaticValidationDao?.getPaxIdsForReferenceExcludeNo(validateRequest.recordLocator, validateRequest.references.first())
            // When every requested passenger is checked in on this reference, a fetch is needed
            // unless the stored count equals the request size. For example, request [1,2,3] with
            // stored ids ["1","2"] is trimmed to [3].
            if (checkedInPax[validateRequest.references.first()]?.size == validateRequest.passengerNumbers.size) {
                if (paxIds == null || validateRequest.passengerNumbers.size != paxIds.size) {
                    validateRequest.passengerNumbers = ArrayList(validateRequest.passengerNumbers.filter { newPax -> paxIds?.find { newPax.toString() == it } == null })
                    return true
                }
            } else {
                val paxIdsForPnr = repository.timaticValidationDao?.getPaxIdsForPnr(validateRequest.recordLocator)
                // Here a fetch is considered if the reference's checked-in count differs from its
                // stored count, or if the record locator's stored count differs from the request
                // size. Even then it happens only when at least one requested passenger has no
                // stored row.
                if (checkedInPax[validateRequest.references.first()]?.size != paxIds?.size || paxIdsForPnr?.size != validateRequest.passengerNumbers.size) {
                    val newPaxes = validateRequest.passengerNumbers.filter { newPax -> paxIds?.find { newPax.toString() == it } == null }

                    if (newPaxes.isNotEmpty()) {
                        validateRequest.passengerNumbers = ArrayList(newPaxes)
                        return true
                    }
                }
            }

            // Reaching this point means the stored rows cover the request, so the cached data is
            // used.
            return false
        }

        // With several references, the same checks run for each reference, and the missing
        // passengers of all of them are pooled here.
        val newValidatedPax: MutableList<Int> = mutableListOf()
        validateRequest.references.forEach {
            val paxIds = repository.timaticValidationDao?.getPaxIdsForReferenceExcludeNo(validateRequest.recordLocator, it)
            if (checkedInPax[it]?.size == validateRequest.passengerNumbers.size) {
                if (paxIds == null || validateRequest.passengerNumbers.size != paxIds.size) {
                    newValidatedPax.addAll(validateRequest.passengerNumbers.filter { newPax -> paxIds?.find { newPax.toString() == it } == null })
                }
            } else {
                val paxIdsForPnr = repository.timaticValidationDao?.getPaxIdsForPnr(validateRequest.recordLocator)
                // This is the negated form of the single-reference condition: a reference is
                // skipped only when both counts match.
                if (!(checkedInPax[it]?.size == paxIds?.size && validateRequest.passengerNumbers.size == paxIdsForPnr?.size)) {
                    val newPaxes = validateRequest.passengerNumbers.filter { newPax -> paxIds?.find { newPax.toString() == it } == null }

                    newValidatedPax.addAll(newPaxes)
                }
            }
        }

        if (newValidatedPax.isNotEmpty()) {
            // Duplicates across references are removed and the list is sorted; for example,
            // [3,1,3] becomes [1,3].
            validateRequest.passengerNumbers = ArrayList(newValidatedPax.distinct().sorted())
            return true
        }

        return false
    }

    override fun loadFromDb(): TimaticMultipax {
        // Returns all validations for the record locator, not only the ones just requested. A null
        // DAO or a null result gives an empty TimaticMultipax.
        val offlineData = repository.timaticValidationDao?.getAllForPnr(validateRequest.recordLocator)
        return if (offlineData != null) {
            val validations = ArrayList(offlineData)
            TimaticMultipax(validations)
        } else {
            TimaticMultipax(arrayListOf())
        }
    }

    override fun saveCallResult(item: TimaticMultipax) {
        // A null or empty response is not stored, so an empty server reply leaves the cache
        // unchanged.
        if (item.multiPaxResponse?.isNotEmpty() == true) {
            item.updatePnr(validateRequest.recordLocator)
            item.multiPaxResponse?.let { repository.timaticValidationDao?.insertAll(it) }
        }
    }

}
