/*
 * Holds currency code data as nullable fields, each defaulting to null.
 */
package com.drarelio.android.models.json

data class IsoCurrencyCode(
    val currencyCode: String? = null,
    val currency: String? = null,
    val country: String? = null,
    val minorUnit: String? = null,
    val digitsCode: String? = null,
    val undefined: Boolean? = null
)
