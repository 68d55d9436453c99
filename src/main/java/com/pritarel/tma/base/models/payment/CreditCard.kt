/*
 * Holds mutable card fields; accountNumberId stays null unless a caller sets it.
 */
package com.pritarel.tma.base.models.payment

data class CreditCard(
    var cvv: String,
    var expirationMonth: String,
    var expirationYear: String,
    var cardHolderName: String,
    var number: String,
    var type: String,
    var accountNumberId: String? = null
)
