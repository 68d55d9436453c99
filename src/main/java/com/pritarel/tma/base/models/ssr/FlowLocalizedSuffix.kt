package com.pritarel.tma.base.models.ssr

/**
 * Suffixes of the flow-specific keys in an SSR group's alternateNames (for example
 * "name_flow_checkin").
 */
enum class FlowLocalizedSuffix {
    _flow_booking,
    _flow_checkin,
    _flow_last_minute,
    _flow_add_extras,
    _flow_change_flight
}
