/*
 * Passes payment requests for dynamic currency conversion (DCC) and Cardinal JWT through to
 * TMAService, adding the default header map from RemoteConfig to each call. No call retries,
 * caches or changes the response, so the caller handles HTTP status and errors from the Retrofit
 * Response.
 */
package com.pritarel.tma.base.repository

import com.pritarel.tma.base.data.local.preferences.PreferencesHelper
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.payment.CardinalJWTRequest
import com.pritarel.tma.base.models.payment.DCCRequest
import com.pritarel.tma.base.models.payment.DCCResponse
import retrofit2.Response

class PaymentRepository(
    private val TMAService: TMAService,
    private val sharedPreferencesHelper: PreferencesHelper,
    private val remoteConfig: RemoteConfig
) {

    suspend fun getDCC(
        cartId: String,
        request: DCCRequest
    ): Response<DCCResponse> {
        return TMAService.getDCC(cartId, request, remoteConfig.defaultHeaderMap())
    }

    /**
     * Wraps the three order fields in CardinalJWTRequest.OrderDetails inside a CardinalJWTRequest,
     * then posts it. The JWT comes back as the raw String body of the Response.
     */
    suspend fun getJWTCardinal(
        orderNumber: String, amount: Double, currencyCode: String
    ): Response<String> {
        val order = CardinalJWTRequest.OrderDetails(
            orderNumber = orderNumber, amount = amount, currencyCode = currencyCode
        )
        val cardinalJWRTRequest = CardinalJWTRequest(orderDetails = order)
        return TMAService.getJWTCardinal(cardinalJWRTRequest, remoteConfig.defaultHeaderMap())
    }

    suspend fun getDCC(
        cartId: String,
        request: HashMap<String, Any>
    ): Response<DCCResponse> {
        return TMAService.getDCC(cartId, request, remoteConfig.defaultHeaderMap())
    }
}
