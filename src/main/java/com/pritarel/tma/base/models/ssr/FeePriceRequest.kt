/*
 * Mutable holder of FeeRec entries whose list starts empty by default.
 */
package com.pritarel.tma.base.models.ssr

class FeePriceRequest(var fees: MutableList<FeeRec> = mutableListOf()) {
}
