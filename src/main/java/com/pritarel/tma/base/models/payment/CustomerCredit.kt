/*
 * Pairs an account number with extra string fields, empty unless given.
 */
package com.pritarel.tma.base.models.payment

data class CustomerCredit(
    val accountNumber: String,
    val additionalFields: Map<String, String> = emptyMap()
)
