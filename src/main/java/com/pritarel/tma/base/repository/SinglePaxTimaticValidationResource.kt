/*
 * Gets Timatic validation for one passenger. The network is called only when no stored validation
 * exists for the record locator, the first passenger and the first reference. A non-empty response
 * is stored under the record locator. loadFromDb returns every stored validation for that record
 * locator, not only this passenger's.
 */
package com.pritarel.tma.base.repository

import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.models.mmb.TimaticValidationRequest
import com.pritarel.tma.base.models.timatic.TimaticMultipax
import com.pritarel.tma.base.repository.resources.NetworkBoundSingleResource
import com.pritarel.tma.base.utils.updatePnr
import io.reactivex.Single
import retrofit2.Response

class SinglePaxTimaticValidationResource(private val validateRequest: TimaticValidationRequest, private val repository: BookingRepository, config: RemoteConfig)
    : NetworkBoundSingleResource<TimaticMultipax>(config) {
    override fun createCall(): Single<Response<TimaticMultipax>> {
        return repository.TMAService.validateTimaticMultipax(validateRequest, repository.remoteConfig.defaultHeaderMap())
    }

    override fun shouldFetch(): Boolean {
        // Only the first passenger and the first reference are checked, and an empty list makes
        // first() throw. A null DAO or a false result both lead to a fetch, because the test is !=
        // true.
        return repository.timaticValidationDao?.validationExists(validateRequest.recordLocator, validateRequest.passengerNumbers.first().toString(), validateRequest.references.first()) != true
    }

    override fun loadFromDb(): TimaticMultipax {
        val offlineData = repository.timaticValidationDao?.getAllForPnr(validateRequest.recordLocator)
        return if (offlineData != null) {
            val validations = ArrayList(offlineData)
            TimaticMultipax(validations)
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
