/*
 * Mutable flag-and-title pair that defaults to disabled with an empty title.
 */
package com.pritarel.tma.base.models.ssr

data class AdditionalDiscount(var discountEnabled: Boolean = false,
                              var discountTitle: String = "") {
}
