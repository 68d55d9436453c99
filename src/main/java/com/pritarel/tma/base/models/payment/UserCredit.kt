/*
 * Pairs an account number with a BigDecimal amount; currency defaults to empty.
 */
package com.pritarel.tma.base.models.payment

import java.math.BigDecimal

data class UserCredit(
    var accountNumber: String,
    var amount: BigDecimal,
    var currency: String = "",
)
