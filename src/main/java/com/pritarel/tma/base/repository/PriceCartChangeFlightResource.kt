/*
 * Prices the repository's shared cart through the network-bound resource base. Before the call, it
 * may narrow the cart to one journey, depending on specificJourney.
 */
package com.pritarel.tma.base.repository

import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.repository.resources.NetworkBoundSingleResource
import io.reactivex.Single
import retrofit2.Response

class PriceCartChangeFlightResource(private val specificJourney: Int, private val repository: BookingRepository, config: RemoteConfig) : NetworkBoundSingleResource<CartRequest>(config) {
    override fun createCall(): Single<Response<CartRequest>> {
        // 0 keeps only the outbound journey, and only when the original cart has a return flight.
        // 1 keeps only the inbound journey. Any other value, or a cart with one journey, prices
        // every journey.
        if (specificJourney == 0) {
            if (repository.originalCart?.hasReturnFlight() == true &&
                    repository.cartRequest.journeys.size > 1) {
                // This reassigns journeys on the shared repository.cartRequest, so every later
                // reader of the cart sees the dropped journey as gone.
                repository.cartRequest.journeys = mutableListOf(repository.cartRequest.outBoundJourney())
            }
        } else if (specificJourney == 1 && repository.cartRequest.journeys.size > 1) {
           repository.cartRequest.journeys = mutableListOf(repository.cartRequest.inBoundJourney())
        }
        return repository.TMAService.priceCart(repository.cartRequest, repository.remoteConfig.defaultHeaderMap())
    }
}
