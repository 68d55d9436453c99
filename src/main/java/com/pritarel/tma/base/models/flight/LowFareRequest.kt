package com.pritarel.tma.base.models.flight

/**
 * The lowest-fare calendar query: the route (and, for a multi-city trip, its second leg), the date
 * window, the passenger counts per type and the stay limits. Equal requests are answered from the
 * view model's cache.
 */
data class LowFareRequest(
    val currencyCode: String,
    val origin: String,
    val destination: String,
    val beginDate: String,
    val endDate: String,
    val paxCounts: ArrayList<Int>,
    val paxTypes: ArrayList<String>,
    val dayOffsetBefore: Int,
    val dayOffsetAfter: Int,
    val minimumStay: Int,
    val maximumStay: Int,
    val promoCode: String,
    val loyalty: Boolean,
    val secondOrigin: String,
    val secondDestination: String
)
