/*
 * Carries check-in request fields with no verifiedDoc field at all.
 */
package com.pritarel.tma.base.models.mmb

import java.util.ArrayList

data class CheckinRequestNoVerifiedDoc(
        var references: ArrayList<String>,
        var recordLocator: String,
        var lastName: String,
        var passengerNumbers: ArrayList<Int>
)
