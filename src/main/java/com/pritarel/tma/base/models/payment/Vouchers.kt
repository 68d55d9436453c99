/*
 * Identifies one voucher by number, with optional string extras that default to empty.
 */
package com.pritarel.tma.base.models.payment

data class Vouchers(
    val voucherNumber: String,
    val additionalFields: Map<String, String> = emptyMap()
)
