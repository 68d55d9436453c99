/*
 * Gson model of an insurance response: its id, language code, integer discount price and offer
 * categories.
 */
package com.pritarel.tma.base.models.insurance

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so omitted keys keep them; discountPrice then stays -1, unlike a real
 * 0.
 */
data class AXAInsurance (
    @SerializedName("id")
    var id: String = "",

    @SerializedName("languageCode")
    var languageCode: String = "",

    @SerializedName("discountPrice")
    var discountPrice: Int = -1,

    @SerializedName("offerCategories")
    var offerCategories: ArrayList<OfferCategories> = arrayListOf()
)
