/*
 * Holds a state code plus a fixed fallback name and a reassignable name.
 */
package com.pritarel.tma.base.models.country

data class State(
        val code: String = "",
        val fallbackName: String = "",
        var name: String = ""
)
