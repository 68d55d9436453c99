/*
 * Pairs an aircraft code with its name, both non-null mutable strings.
 */
package com.pritarel.tma.base.models.content

data class Aircraft(
    var code: String = "",
    var name: String = ""
)
