/*
 * Holds one carrier record; all four string properties default to empty.
 */
package com.pritarel.tma.base.models.content

data class Carrier(
    var id: String = "",
    var code: String = "",
    var name: String = "",
    var fallbackName: String = ""
)
