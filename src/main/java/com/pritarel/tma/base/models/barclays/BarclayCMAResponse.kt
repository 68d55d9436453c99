/*
 * Holds a response's amount, dates, status and lists of errors and attributes; isSuccess reads
 * only status.
 */
package com.pritarel.tma.base.models.barclays

import android.text.TextUtils

class BarclayCMAResponse {
    var authorizedAmount: String? = null

    var expirationDate: String? = null

    var referenceId: String? = null

    var status: String? = null

    var statusMessage: String? = null

    var errors: List<BarclayError> = ArrayList()

    var productAttributes: List<BarclayProductAttribute> = ArrayList()

    fun isSuccess(): Boolean {
        // A null or empty status gives false; otherwise only "0" counts as success, so "1" fails.
        return if (TextUtils.isEmpty(status)) false else status != null && status.equals("0", true)

    }
}
