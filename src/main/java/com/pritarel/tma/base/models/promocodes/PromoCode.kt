/*
 * Holds a promo code's validity flag, description, two code strings and id.
 */
package com.pritarel.tma.base.models.promocodes

import kotlin.jvm.JvmField

data class PromoCode(
    @JvmField var isValid: Boolean = false,
    var description: String = "",
    var promotionCode: String = "",
    var promotionCodeVClub: String = "",
    var id: String = ""
)
