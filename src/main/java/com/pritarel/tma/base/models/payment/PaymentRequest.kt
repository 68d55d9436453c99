/*
 * Carries what is needed to charge an order: its total and currency, plus optional vouchers,
 * credits, a card, billing address and extra fields.
 */
package com.pritarel.tma.base.models.payment

import com.pritarel.tma.base.models.shared.BillingAddress
import java.math.BigDecimal

data class PaymentRequest(
    var orderId: String,
    var total: BigDecimal,
    var currencyCode: String,
    var vouchers: MutableList<Vouchers> = mutableListOf(),
    var customerCredit: MutableList<InvexCredit> = mutableListOf(),
    var creditCard: CreditCard? = null,
    var additionalFields: Map<String, Any>? = emptyMap(),
    var billingAddress: BillingAddress? = null
)
