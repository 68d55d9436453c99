package com.cardinalcommerce.cardinalmobilesdk

import android.app.Activity
import android.content.Context
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalActionCode
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalValidateReceiver

/**
 * Stand-in for the Cardinal Mobile 3-D Secure SDK (a payment-authentication service, not rebuilt
 * and not reachable here): it keeps the configuration, and every session setup and challenge ends
 * with an ERROR validation, so no payment is ever authenticated.
 */
class Cardinal private constructor() {
    private var parameters: CardinalConfigurationParameters? = null

    fun configure(context: Context, parameters: CardinalConfigurationParameters) {
        this.parameters = parameters
    }

    fun init(serverJwt: String, service: CardinalInitService) {
        service.onValidated(unavailable(), null)
    }

    fun cca_continue(transactionId: String, payload: String, activity: Activity, receiver: CardinalValidateReceiver) {
        receiver.onValidated(activity, unavailable(), null)
    }

    private fun unavailable() = ValidateResponse(
        CardinalActionCode.ERROR, false, UNAVAILABLE,
        if (parameters == null) "Cardinal is not configured" else "3-D Secure service not available"
    )

    companion object {
        private const val UNAVAILABLE = 10001
        private val instance = Cardinal()

        @JvmStatic
        fun getInstance(): Cardinal = instance
    }
}
