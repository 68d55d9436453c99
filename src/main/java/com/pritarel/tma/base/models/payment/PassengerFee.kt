/*
 * Holds one passenger fee as mutable data: text fields, Boolean flags, integer numbers and its
 * service charges.
 */
package com.pritarel.tma.base.models.payment

/**
 * Data-class equality also compares the serviceCharges list element by element.
 */
data class PassengerFee(
        var state: String,
        var feeType: String,
        var isProtected: Boolean,
        var flightReference: String,
        var actionStatusCode: String,
        var feeCode: String,
        var note: String,
        var feeNumber: Int,
        var createdDate: String,
        var feeOverride: Boolean,
        var serviceCharges: ArrayList<ServiceCharge>,
        var feeApplicationType: String,
        var ssrcode: String,
        var feeDetail: String,
        var paymentNumber: Int,
        var ssrnumber: Int
)
