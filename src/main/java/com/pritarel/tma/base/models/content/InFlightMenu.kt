/*
 * One menu entry; name and urlValue stay mutable after construction, the rest are fixed.
 */
package com.pritarel.tma.base.models.content

data class InFlightMenu(
        val id: String = "",
        val sorting: Int = 0,
        var name: String = "",
        val type: String = "",
        var urlValue: Map<String,String> = emptyMap()
)
