/*
 * Describes a country by codes, names, currency, phone code, sort order and states; every
 * parameter has a default.
 */
package com.pritarel.tma.base.models.country

data class Country(
    val id: String = "",
    val countryCode: String = "",
    val countryCode3C: String = "",
    var currencyCode: String = "",
    var name: String = "",
    var fallbackName: String = "",
    val order: Int = 0,
    val phoneCode: String = "",
    val states: List<State> = ArrayList()
)
