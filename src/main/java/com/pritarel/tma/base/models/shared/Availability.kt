/*
 * Immutable count of available units, defaulting to zero when not supplied.
 */
package com.pritarel.tma.base.models.shared

data class Availability(
        val units: Int = 0
)
