/*
 * Pairs each content kind with a fixed string in value; casing is not uniform, e.g. "Faq" versus
 * "checkInOpen".
 */
package com.drarelio.android.model

enum class ContentType(val value: String) {
    DESTINATION("Destination"),
    PROMOTION("Promotion"),
    BOOKING("BookingReservation"),
    CHECK_IN_OPEN("checkInOpen"),
    CHECK_IN_NOT_OPEN("checkInNotOpen"),
    MAKE_PAYMENT("makePayment"),
    BOARDING("boarding"),
    FAQ("Faq"),
    CBX("CbxModal"),
    PROHIBITED("Prohibited"),
    SECURITY("Security"),
}
