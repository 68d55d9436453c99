/*
 * Carries check-in request fields where verifiedDoc is one Boolean flag, false unless given.
 */
package com.pritarel.tma.base.models.mmb

import java.util.ArrayList

data class CheckinRequestBooleanDocs(
        var references: ArrayList<String>,
        var recordLocator: String,
        var lastName: String,
        var passengerNumbers: ArrayList<Int>,
        var verifiedDoc: Boolean = false
)
