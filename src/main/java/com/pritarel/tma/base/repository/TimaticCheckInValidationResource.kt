/*
 * Requests Timatic validation on every call, because shouldFetch always returns true. A non-empty
 * response is stored under the request's record locator. The cached view is narrower than in the
 * other Timatic resources: it holds at most the one stored row for the first passenger and the
 * first reference.
 */
package com.pritarel.tma.base.repository

import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.models.mmb.TimaticValidationRequest
import com.pritarel.tma.base.models.timatic.TimaticMultipax
import com.pritarel.tma.base.repository.resources.NetworkBoundSingleResource
import com.pritarel.tma.base.utils.updatePnr
import io.reactivex.Single
import retrofit2.Response

class TimaticCheckInValidationResource(private val validateRequest: TimaticValidationRequest, private val repository: BookingRepository, config: RemoteConfig) : NetworkBoundSingleResource<TimaticMultipax>(config) {
    override fun createCall(): Single<Response<TimaticMultipax>> {
        return repository.TMAService.validateTimaticMultipax(validateRequest, repository.remoteConfig.defaultHeaderMap())
    }

    override fun shouldFetch(): Boolean {
        return true
    }

    override fun loadFromDb(): TimaticMultipax {
        // A null DAO or no matching row yields an empty TimaticMultipax. first() throws if either
        // the passenger list or the reference list is empty.
        val offlineData = repository.timaticValidationDao?.getPaxForPnrRef(validateRequest.recordLocator, validateRequest.passengerNumbers.first().toString(), validateRequest.references.first())
        return if (offlineData != null) {
            TimaticMultipax(arrayListOf(offlineData))
        } else {
            TimaticMultipax(arrayListOf())
        }
    }

    override fun saveCallResult(item: TimaticMultipax) {
        if (item.multiPaxResponse?.isNotEmpty() == true) {
            item.updatePnr(validateRequest.recordLocator)
            item.multiPaxResponse?.let { repository.timaticValidationDao?.insertAll(it) }
        }
    }
}
