/*
 * Holds one year's months, each listing day numbers, for available-date results.
 */
package com.pritarel.tma.base.models.flight

data class AvailableDatesCalendar(
    val year: Int,
    val month: MutableList<AvailableDatesMonth>
)
