package com.pritarel.tma.base.models.mmb

/**
 * The flow a booking is loaded for: manage booking or check-in.
 */
enum class TmaMMBFlow {
    MMB,
    CHECKIN
}
