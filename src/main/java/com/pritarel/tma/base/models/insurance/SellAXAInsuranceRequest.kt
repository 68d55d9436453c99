/*
 * Gson-mapped request pairing an offerId with a sell flag that defaults to false.
 */
package com.pritarel.tma.base.models.insurance

import com.google.gson.annotations.SerializedName

data class SellAXAInsuranceRequest(
        @SerializedName("offerId")
        var offerId: String = "",

        @SerializedName("sell")
        var sell: Boolean = false
)
