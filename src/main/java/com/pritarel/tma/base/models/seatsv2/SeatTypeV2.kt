package com.pritarel.tma.base.models.seatsv2

/**
 * Unit type codes of the v2 seat map: 1 is a seat, anything else equipment (see SeatV2.isEquipment).
 */
enum class SeatTypeV2(val value: Int) {
    NormalSeat(1)
}
