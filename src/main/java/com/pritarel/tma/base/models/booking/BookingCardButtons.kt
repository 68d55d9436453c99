/*
 * Carries the three boolean flags that BookingCard reads from its JSON "buttons" object, each
 * mapped by key name.
 */
package com.pritarel.tma.base.models.booking

import com.google.gson.annotations.SerializedName

data class BookingCardButtons(
    @SerializedName("boardingpass")
    val boardingpass: Boolean,
    @SerializedName("checkin")
    val checkin: Boolean,
    @SerializedName("checkinAllowed")
    val checkinAllowed: Boolean
)
