/*
 * Carries a decision reply as mutable, nullable fields and derives status flags from
 * decisionStatus by comparing it case-insensitively with fixed codes; a null or empty status makes
 * every flag false, and errors starts as an empty list, so it is never null.
 */
package com.pritarel.tma.base.models.barclays

import android.text.TextUtils

class BarclayDecisionResponse {
    var authorizedAmount : Double? = null
    var decisionMessage : String? = null
    var decisionStatus : String? = null // 999 - ERROR,1 - APPROVED,2 - PENDING,9 - DUPLICATE
    var applicationId : String? = null
    var cmaUrl: String? = null
    var clientProductCode: String? = null
    var errors: List<BarclayError> = mutableListOf()

    val isError
        get() = !TextUtils.isEmpty(decisionStatus) && decisionStatus?.equals("999", ignoreCase = true) == true

    /**
     * True only when the status is the error code, the message is exactly "Validation Errors" and
     * at least one error is present, so it implies isError.
     */
    val isValidationError get() = !TextUtils.isEmpty(decisionStatus) && decisionStatus?.equals("999", ignoreCase = true) == true && decisionMessage == "Validation Errors" && errors.isNotEmpty()
    val isSuccess get() = !TextUtils.isEmpty(decisionStatus) && decisionStatus?.equals("1", ignoreCase = true) == true
    val isPending get() = !TextUtils.isEmpty(decisionStatus) && decisionStatus?.equals("2", ignoreCase = true) == true
    val isDuplicate get() = !TextUtils.isEmpty(decisionStatus) && decisionStatus?.equals("9", ignoreCase = true) == true

}
