/*
 * Lists the disabled date strings and a last available date, which default to empty.
 */
package com.pritarel.tma.base.models.flight

data class InvalidDatesResponse(
    var disabledDates: List<String> = listOf(),
    var lastAvailableDate: String = ""
)
