package com.pritarel.tma.base.models.station

/**
 * The kind of a station; Station.stationType holds one of these names.
 */
enum class StationType {
    FLIGHT,
    FERRY
}
