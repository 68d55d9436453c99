/*
 * Holds a named value with a sort order, a URL map and boolean and int slots; every property has a
 * default, so it can be built with no arguments, and only type is read-only.
 */
package com.pritarel.tma.base.models.arbitraryValue

data class ArbitraryValue(
        var id: String = "",
        var name: String = "",
        val type: String = "",
        var sorting: Int = 0,
        var urlValue: Map<String, String> = emptyMap(),
        var booleanType: Boolean = false,
        var intType: Int = 0
)
