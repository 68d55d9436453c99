/*
 * Pairs each content kind with a string value that need not match its name, as BOOKING carries
 * "BookingReservation".
 */
package com.pritarel.tma.base.models.content

enum class ContentType(
    val value: String
) {
    DESTINATION ("Destination"),
    PROMOTION ("Promotion"),
    BOOKING ("BookingReservation"),
    CHECK_IN_OPEN ("checkInOpen"),
    CHECK_IN_NOT_OPEN ("checkInNotOpen"),
    MAKE_PAYMENT ("makePayment"),
    BOARDING ("boarding"),
    FAQ ("Faq"),
    CBX ("CbxModal"),
    BENEFIT("BookingClassBenefit")
}
