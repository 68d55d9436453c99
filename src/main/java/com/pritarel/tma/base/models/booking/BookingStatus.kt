/*
 * Booking statuses, each carrying a string value; CANCELED carries "CANCELLED", so its value
 * differs from its constant name.
 */
package com.pritarel.tma.base.models.booking

enum class BookingStatus(val value: String) {
    CONFIRMED("CONFIRMED"),
    CANCELED("CANCELLED"),
    HOLD("HOLD"),
    HOLD_FARE("HOLD_FARE"),
    PENDING_PAYMENT("PENDING_PAYMENT"),
    HOLD_CANCELED("HOLD_CANCELED"),
    UNCONFIRMED("UNCONFIRMED"),
    WAITLISTED("WAITLISTED"),
    UNMAPPED("UNMAPPED")
}
