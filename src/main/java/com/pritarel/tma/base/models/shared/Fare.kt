/*
 * Immutable fare description; every field is a string defaulting to empty.
 */
package com.pritarel.tma.base.models.shared

data class Fare(
        val bookingClass: String = "",
        val reference: String = "",
        val fareClass: String = "",
        val fareBasis: String = "",
        val fareInfo: String = ""
)
