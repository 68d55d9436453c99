/*
 * Carries an order id, its vouchers, a BigDecimal total and a currency code.
 */
package com.pritarel.tma.base.models.payment

import java.math.BigDecimal

data class VoucherPaymentRequest (
    var orderId: String,
    var vouchers: List<Vouchers>,
    var total: BigDecimal,
    var currencyCode: String
)
