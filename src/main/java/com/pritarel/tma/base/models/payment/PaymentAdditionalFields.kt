/*
 * Carries a payer's first name, last name and email as mutable strings.
 */
package com.pritarel.tma.base.models.payment

data class PaymentAdditionalFields(
        var firstName: String,
        var lastName: String,
        var email: String
)
