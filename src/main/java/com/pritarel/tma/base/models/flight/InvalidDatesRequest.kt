/*
 * Pairs a departure code with an arrival code; neither field has a default.
 */
package com.pritarel.tma.base.models.flight

data class InvalidDatesRequest(
    val departureCode: String,
    val arrivalCode: String
)
