/*
 * A plain class, not a data class, so instances compare by identity; currency may be omitted when
 * constructing.
 */
package com.pritarel.tma.base.models.payment

import java.math.BigDecimal

class InvexCredit(
    var accountNumber: String,
    var amount: BigDecimal,
    var currency: String = ""
)
