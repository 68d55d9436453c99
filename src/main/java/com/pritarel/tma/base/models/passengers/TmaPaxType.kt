package com.pritarel.tma.base.models.passengers

/**
 * Passenger types, named by the codes the booking API uses (for example "ADT" in Profile.paxType).
 */
enum class TmaPaxType {
    ADT,
    TEEN,
    CHD,
    INF,
    INS
}
