/*
 * Pairs each booking state with an uppercase string held in value.
 */
package com.drarelio.android.model

enum class BookingStatus(val value: String) {
    Confirmed("CONFIRMED"),
    Hold("HOLD"),
    Declined("DECLINED")
}
