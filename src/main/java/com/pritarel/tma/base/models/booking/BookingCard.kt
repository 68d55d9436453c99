/*
 * Holds one booking's data as Gson maps it from JSON: its journey, button flags, fees, seats, SSRs
 * and balance. It can also check that every segment of the journey passes its own validation.
 */
package com.pritarel.tma.base.models.booking

import com.google.gson.annotations.SerializedName
import com.pritarel.tma.base.models.seats.SeatsForSegment
import com.pritarel.tma.base.models.ssr.SSR
import java.math.BigDecimal
import java.util.ArrayList

data class BookingCard(
    @SerializedName("reference")
    val reference: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("journey")
    val journey: BookingCardJourney,
    @SerializedName("buttons")
    val bookingCardButtons: BookingCardButtons,
    val checkedIn: Boolean,
    val checkedInEndDate: String,
    val checkedInStartDate: String,
    val departed: Boolean,
    val departureTerminal: String?,
    var userId: String = "",
    @SerializedName("bookingName")
    val bookingName: BookingName?,
    @SerializedName("bookingStatus")
    var bookingStatus: String = "",
    @SerializedName("holdDateTime")
    var holdDateTime: String? = "",
    @SerializedName("mmbAllowance")
    var mmbAllowance: MMBAllowance? = null,
    @SerializedName("mmbMealAllowance")
    var mmbMealAllowance: MMBAllowance? = null,
    @SerializedName("ssrs")
    var ssrs: ArrayList<SSR>? = arrayListOf(),
    @SerializedName("fees")
    var fees: ArrayList<FeeObject>? = arrayListOf(),
    @SerializedName("seats")
    var seats: ArrayList<SeatsForSegment>? = arrayListOf(),
    @SerializedName("balanceDue")
    var balanceDue: BigDecimal? = BigDecimal.ZERO,
    @SerializedName("channelType")
    var channelType: String? = "",
    @SerializedName("iatcStatus")
    var iatcStatus: Boolean? = null,
    var lastUpdated: String? = null
) {
    /**
     * Stops at the first segment whose validSegment() returns false and returns false; a journey
     * with no segments yields true.
     */
    fun validBookingCard(): Boolean {
        for (s in this.journey.segments) {
            if (!s.validSegment())
                return false
        }
        return true
    }
}
