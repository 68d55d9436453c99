/*
 * Pairs an id with a value as non-null strings that can change after construction.
 */
package com.pritarel.tma.base.models.content

data class AircraftType(
    var id: String = "",
    var value: String = ""
)
