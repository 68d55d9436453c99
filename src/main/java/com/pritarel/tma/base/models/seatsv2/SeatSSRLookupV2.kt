/*
 * Holds one lookup record of string codes, integer settings and two boolean flags.
 */
package com.pritarel.tma.base.models.seatsv2

/**
 * Every field has a default, so an argument-free instance gets empty strings, zeros and false.
 */
data class SeatSSRLookupV2(
        val ssrCode: String = "",
        val name: String = "",
        val feeCode: String = "",
        val ssrType: Int = 0,
        val inActive: Boolean = false,
        val unitvalues: Int = 0,
        val limitPerPassenger: Int = 0,
        val boardingZone: Int = 0,
        val allowed: Boolean = false,
        val seatRestriction: Int = 0
)
