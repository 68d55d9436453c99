/*
 * Pairs a month number with its list of day numbers; both fields are mutable.
 */
package com.pritarel.tma.base.models.flight

data class AvailableDatesMonth(
    var month: Int,
    var days: MutableList<Int>
)
