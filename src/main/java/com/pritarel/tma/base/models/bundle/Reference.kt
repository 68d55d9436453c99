/*
 * Holds one passenger's bundle reference; the JSON key price fills ssrPrice through
 * @SerializedName.
 */
package com.pritarel.tma.base.models.bundle

import com.google.gson.annotations.SerializedName

/**
 * isPresentInCart is the only var, so it can be reassigned after construction.
 */
data class Reference(
    val passengerNumber: Int?,
    val journeyReference: String? = null,
    var isPresentInCart:Boolean?,
    @SerializedName("price")
    val ssrPrice: Int = 0
)
