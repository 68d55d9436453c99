/*
 * Holds percentage, status and key fields as strings plus a numeric error code; each field
 * defaults to empty or zero.
 */
package com.pritarel.tma.base.models.flight

data class FlightDetailsResponse(
    val a15Percentage: String = "",
    val a30Percentage: String = "",
    val cancelled: String = "",
    val chronicallyDelayed: String = "",
    val errorCode: Int = 0,
    val filingDate: String = "",
    val flightKey: String = ""
)
