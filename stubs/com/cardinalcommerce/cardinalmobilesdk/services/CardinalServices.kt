package com.cardinalcommerce.cardinalmobilesdk.services

import android.content.Context
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse

/** Stand-in (see Cardinal): told when a session is set up, or why it was not. */
interface CardinalInitService {
    fun onSetupCompleted(consumerSessionId: String)
    fun onValidated(validateResponse: ValidateResponse, serverJwt: String?)
}

/** Stand-in (see Cardinal): told the outcome of a challenge. */
fun interface CardinalValidateReceiver {
    fun onValidated(context: Context, validateResponse: ValidateResponse, serverJwt: String?)
}
