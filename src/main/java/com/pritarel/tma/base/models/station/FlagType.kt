package com.pritarel.tma.base.models.station

/**
 * Where a route flag is drawn.
 */
enum class FlagType {
    TOP_LEFT_BOX
}
