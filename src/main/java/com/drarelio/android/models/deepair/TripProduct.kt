/*
 * Holds one product's code, display position and two prices, which Gson maps from capitalised JSON
 * keys such as ProductCode and FinalPrice.
 */
package com.drarelio.android.models.deepair

import com.google.gson.annotations.SerializedName

data class TripProduct(
        @SerializedName("ProductCode")
        val productCode: String,
        @SerializedName("DisplayIndex")
        val displayIndex: Int,
        @SerializedName("MaxPrice")
        val maxPrice: Double,
        @SerializedName("FinalPrice")
        val finalPrice: Double,
)
