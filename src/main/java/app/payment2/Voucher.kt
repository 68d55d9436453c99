/*
 * Voucher data with BigDecimal amounts; only redeemedAmount can change after creation.
 */
package app.payment2

import java.math.BigDecimal

data class Voucher(
    val reference: String,
    val currencyCode: String,
    val totalAmount: BigDecimal,
    var redeemedAmount: BigDecimal,
    val basisCode: String,
    val committed: Boolean = false
)
