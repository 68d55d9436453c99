/*
 * Bundles an order id, total, currency and card; extra fields default to an empty map and the
 * billing address to null.
 */
package com.pritarel.tma.base.models.payment

import com.pritarel.tma.base.models.shared.BillingAddress
import java.math.BigDecimal

data class TDSPaymentRequest(
    var orderId: String,
    var total: BigDecimal,
    var currencyCode: String,
    var creditCard: CreditCard,
    var additionalFields: Map<String, Any>? = mapOf(),
    var billingAddress: BillingAddress? = null
)
