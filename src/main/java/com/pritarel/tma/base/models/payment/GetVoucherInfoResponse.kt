/*
 * Holds a voucher's redeemable and total amounts as exact BigDecimals, alongside reference, basis
 * and currency codes.
 */
package com.pritarel.tma.base.models.payment

import java.math.BigDecimal

data class GetVoucherInfoResponse(
    var redeemableAmount: BigDecimal,
    var reference: String,
    var basisCode: String,
    var currencyCode: String,
    var totalAmount: BigDecimal
)
