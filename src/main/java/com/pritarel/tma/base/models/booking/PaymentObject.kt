/*
 * Holds one payment's account, dates, method, status, type, currency and BigDecimal total;
 * paymentNumber is 0 unless given.
 */
package com.pritarel.tma.base.models.booking

import java.math.BigDecimal

data class PaymentObject(
    val accountName: String?,
    val accountNumber: String?,
    var currency: String?,
    val expirationDate: String?,
    val paymentDate: String?,
    val paymentMethodCode: String?,
    val paymentStatus: String?,
    val paymentType: String?,
    var total: BigDecimal?,
    val paymentNumber: Int = 0
)
