/*
 * Holds the same fields as ArbitraryValue except booleanType and intType, all defaulted so it can
 * be built with no arguments.
 */
package com.pritarel.tma.base.models.arbitraryValue

data class PDFArbitraryValue(
        var id: String = "",
        var name: String = "",
        val type: String = "",
        var sorting: Int = 0,
        var urlValue: Map<String, String> = emptyMap()
)
