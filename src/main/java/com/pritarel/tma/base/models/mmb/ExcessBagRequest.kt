/*
 * Excess baggage request for one passenger, with empty or zero defaults.
 */
package com.pritarel.tma.base.models.mmb

class ExcessBagRequest(
        val recordLocator: String = "",
        val lastName: String = "",
        val passengerNumber: Int = 0,
        val reference: String = "",
        val excessWeight: Int = 0
)
