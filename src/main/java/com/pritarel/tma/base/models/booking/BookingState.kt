/*
 * The steps of the booking flow, from flight search through payment and seats.
 */
package com.pritarel.tma.base.models.booking

enum class BookingState {
    SEARCH_FLIGHT,
    SELECT_FLIGHT,
    SELECT_RETURN_FLIGHT,
    PASSENGER,
    BUNDLES,
    ADDONS,
    CONFIRM_PAYMENT,
    PAYMENT,
    ORDER_CONFIRMATION,
    SEAT
}
