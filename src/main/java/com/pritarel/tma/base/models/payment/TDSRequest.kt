/*
 * Holds nullable authentication fields and answers two yes-or-no checks on them.
 */
package com.pritarel.tma.base.models.payment

data class TDSRequest(
    var paReq: String? = null,
    var acsUrl: String? = null,
    var version: String? = null,
    var transactionId: String? = null,
    var status: String? = null
) {
    fun TDSAvailable(): Boolean {
        return !acsUrl.isNullOrEmpty()
    }
    /**
     * Matches any version beginning with "2", such as "2.1.0"; null gives false.
     */
    fun isVersion2(): Boolean {
        return version != null && version!!.startsWith("2")
    }
}
