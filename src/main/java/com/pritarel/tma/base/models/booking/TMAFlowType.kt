/*
 * Eleven flow types; their ordinals follow declaration order, so reordering changes them.
 */
package com.pritarel.tma.base.models.booking

enum class TMAFlowType {
    BOOKING,
    CHECKIN,
    ADD_EXTRAS,
    NAME_CHANGE,
    ADD_SPECIAL_SERVICES,
    CHANGE_FLIGHT,
    CANCEL_FLIGHT,
    PENDING_PAYMENT,
    LAST_MINUTE,
    POST_CHECKIN,
    HOLD_FARE
}
