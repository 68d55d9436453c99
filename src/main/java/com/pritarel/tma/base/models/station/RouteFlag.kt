/*
 * Describes one flag: colour, active state, corner rounding and a FlagType; defaults white and
 * inactive.
 */
package com.pritarel.tma.base.models.station

data class RouteFlag(
    var name: String = "",
    var color: String = "#FFFFFF",
    var active: Boolean = false,
    var roundedCorner: Boolean = false,
    var type: FlagType = FlagType.TOP_LEFT_BOX
)
