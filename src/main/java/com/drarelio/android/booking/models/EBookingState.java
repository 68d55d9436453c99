/*
 * Constants for booking flow stages; their ordinals follow declaration order.
 */
package com.drarelio.android.booking.models;

public enum EBookingState {
    SEARCH_FLIGHT, SELECT_FLIGHT, PASSENGER, ADDONS, PAYMENT, CONFIRMATION, HAZMAT
}
