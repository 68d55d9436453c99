/*
 * Pairs a fixed-amount flag with a mutable list of per-passenger fee entries.
 */
package com.pritarel.tma.base.models.payment

data class Fees(
    var isFixedAmount: Boolean,
    var passengerFees: ArrayList<PassengerFee>
)
