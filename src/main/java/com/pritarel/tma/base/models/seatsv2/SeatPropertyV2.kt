/*
 * Pairs a string code with a boolean value; equality compares both fields.
 */
package com.pritarel.tma.base.models.seatsv2

data class SeatPropertyV2(
        val code: String,
        val value: Boolean
)
