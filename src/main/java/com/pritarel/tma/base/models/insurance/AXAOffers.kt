/*
 * Gson model of one insurance offer, with product code, unit price, currency and nested breakdown,
 * cover dates and product information.
 */
package com.pritarel.tma.base.models.insurance

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

/**
 * Nested objects are nullable but default to new empty instances, so an omitted key gives an empty
 * object while an explicit JSON null gives null.
 */
data class AXAOffers (
    @SerializedName("id")
    var id: String = "",

    @SerializedName("productCode")
    var productCode: String = "",

    @SerializedName("unitPrice")
    var unitPrice: BigDecimal = BigDecimal.ZERO,

    @SerializedName("priceBreakdown")
    var priceBreakdown: PriceBreakdown? = PriceBreakdown(),

    @SerializedName("coverDates")
    var coverDates: CoverDates? = CoverDates(),

    @SerializedName("currency")
    var currency: String = "",

    @SerializedName("optInEltClass")
    var optInEltClass: String = "",

    @SerializedName("productInformation")
    var productInformation: ProductInformation? = ProductInformation()
)
