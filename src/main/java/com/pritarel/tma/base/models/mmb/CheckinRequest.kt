/*
 * Carries check-in request fields, with verifiedDoc as a mutable list of integers.
 */
package com.pritarel.tma.base.models.mmb

import java.util.ArrayList

data class CheckinRequest(
        var references: ArrayList<String>,
        var recordLocator: String,
        var lastName: String,
        var passengerNumbers: ArrayList<Int>,
        var verifiedDoc: ArrayList<Int>
)
