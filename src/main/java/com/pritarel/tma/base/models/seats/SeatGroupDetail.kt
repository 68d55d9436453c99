/*
 * Gives the seat price, as a PaxPrice, for one passenger number.
 */
package com.pritarel.tma.base.models.seats

import com.pritarel.tma.base.models.shared.PaxPrice

data class SeatGroupDetail(
    val passengerNumber: Int,
    val seatPrice: PaxPrice
)
