package com.pritarel.tma.base.models.seatsv2

/**
 * Seat availability codes of the v2 seat map, as the booking engine numbers them.
 */
enum class SeatStatusV2(val value: Int) {
    HeldForThisSession(4),
    Open(5),
    SoftBlocked(12)
}
