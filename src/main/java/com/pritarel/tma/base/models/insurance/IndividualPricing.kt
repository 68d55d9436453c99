/*
 * Gson model of one priced entry keyed by refID and name, pairing discounted and undiscounted
 * total and base prices with currency, cover options and voucher amount.
 */
package com.pritarel.tma.base.models.insurance

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

/**
 * Every field is nullable with an empty or zero default, so omitted keys read as "" or
 * BigDecimal.ZERO, while explicit JSON nulls come through as null.
 */
data class IndividualPricing (
    @SerializedName("refID")
    var refID: String? = "",

    @SerializedName("name")
    var name: String? = "",

    @SerializedName("currency")
    var currency: String? = "",

    @SerializedName("totalPrice")
    var totalPrice: BigDecimal? = BigDecimal.ZERO,

    @SerializedName("totalPriceNoDiscount")
    var totalPriceNoDiscount: BigDecimal? = BigDecimal.ZERO,

    @SerializedName("basePrice")
    var basePrice: BigDecimal? = BigDecimal.ZERO,

    @SerializedName("basePriceNoDiscount")
    var basePriceNoDiscount: BigDecimal? = BigDecimal.ZERO,

    @SerializedName("coverOptions")
    var coverOptions: String? = "",

    @SerializedName("voucherAmount")
    var voucherAmount: BigDecimal? = BigDecimal.ZERO
)
