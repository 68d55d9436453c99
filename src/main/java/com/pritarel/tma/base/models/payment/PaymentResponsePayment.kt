/*
 * Holds a payment id and two status strings, all with defaults.
 */
package com.pritarel.tma.base.models.payment

data class PaymentResponsePayment(
    var id: Int = 0,
    var status: String = "",
    var authorizationStatus: String = ""
)
