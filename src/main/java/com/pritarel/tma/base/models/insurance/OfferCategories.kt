/*
 * Gson-mapped group of AXAOffers for one productType, with a default selected offer and opt-out
 * label and class fields; every property defaults to empty.
 */
package com.pritarel.tma.base.models.insurance

import com.google.gson.annotations.SerializedName

data class OfferCategories(
        @SerializedName("productType")
        var productType: String = "",
        @SerializedName("defaultSelectedOffer")
        var defaultSelectedOffer: String = "",
        @SerializedName("optOutLabel")
        var optOutLabel: String = "",
        @SerializedName("optOutEltClass")
        var optOutEltClass: String = "",
        @SerializedName("offers")
        var offers: ArrayList<AXAOffers> = arrayListOf()
)
