/*
 * Holds one seat group fee entry: flags, text keys, service charges and sizes.
 */
package com.pritarel.tma.base.models.seatsv2

/**
 * All fields default, so no-argument construction works, and each instance gets its own
 * serviceCharges list.
 */
data class SeatGroupDetailV2(
    val isConfirmed: Boolean = false,
    val isConfirming: Boolean = false,
    val isConfirmingExternal: Boolean = false,
    val code: String = "",
    val detail: String = "",
    val passengerFeeKey: String = "",
    val override: Boolean = false,
    val flightReference: String = "",
    val createdDate: String = "",
    val isProtected: Boolean = false,
    val serviceCharges: MutableList<DigitalServiceCharge> = mutableListOf(),
    val sequence: Int = 0,
    val length: Int = 0,
    val width: Int = 0
)
