/*
 * Records which gateway handled an order, whether it succeeded, and its response.
 */
package com.pritarel.tma.base.models.payment

data class PaymentResponse(
    var paymentGatewayType: PaymentGatewayType,
    var orderId: String,
    var successful: Boolean,
    var responseMap: PaymentResponseMap
)
