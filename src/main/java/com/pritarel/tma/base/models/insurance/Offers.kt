/*
 * Gson model for one quote offer, where each property binds to the JSON key named in its
 * @SerializedName. Nested objects default to empty instances, but an explicit JSON null can still
 * leave them null.
 */
package com.pritarel.tma.base.models.insurance

import com.google.gson.annotations.SerializedName

/**
 * Every property is a mutable var, so callers may change an offer after parsing.
 */
data class Offers(
    @SerializedName("quoteId") var quoteId: String? = "",
    @SerializedName("product") var product: OfferItem? = OfferItem(),
    @SerializedName("plan") var plan: OfferItem? = OfferItem(),
    @SerializedName("region") var region: OfferItem? = OfferItem(),
    @SerializedName("covertype") var covertype: OfferItem? = OfferItem(),
    @SerializedName("policyDate") var policyDate: QuoteDates? = QuoteDates(),
    @SerializedName("tripDate") var tripDate: QuoteDates? = QuoteDates(),
    @SerializedName("pricing") var pricing: Pricing? = Pricing()
)
