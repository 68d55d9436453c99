/*
 * Pairs a gateway code string with a name string, both mutable.
 */
package com.pritarel.tma.base.models.payment

data class PaymentGatewayType(
        var code: String,
        var name: String
)
