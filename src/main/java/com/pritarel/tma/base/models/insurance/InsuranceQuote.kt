/*
 * Gson-mapped quote response with status, messages and offers, plus a check on whether the first
 * offer carries a usable currency.
 */
package com.pritarel.tma.base.models.insurance

import com.google.gson.annotations.SerializedName

data class InsuranceQuote(
    @SerializedName("status")
    var status: String? = "",
    @SerializedName("messages")
    var messages: String? = "",
    @SerializedName("offers")
    var offers: ArrayList<Offers> = arrayListOf()) {

        fun isValid(): Boolean {
            // Only the first offer counts, so an empty offers list returns false.
            val offer = offers.firstOrNull()
            var isValid = false
            if (offer != null) {
                isValid = true
                // the first offer needs a three-letter currency code
                if (offer.pricing?.currency.isNullOrBlank() || offer.pricing?.currency!!.length != 3) {
                    isValid = false;
                }
            }
            return isValid;
        }
}
