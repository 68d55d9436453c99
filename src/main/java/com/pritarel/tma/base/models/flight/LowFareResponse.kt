package com.pritarel.tma.base.models.flight

/**
 * The answer to a LowFareRequest, priced in currencyCode.
 */
data class LowFareResponse(
    var currencyCode: String = "",
    var outbound: ArrayList<LowFarePrice> = arrayListOf(),
    var inbound: ArrayList<LowFarePrice> = arrayListOf()
)
