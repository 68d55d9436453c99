/*
 * Payment method record with required string fields, a private flag that defaults to false, and a
 * nested holder for extra data.
 */
package com.pritarel.tma.base.models.user

import com.pritarel.tma.base.models.corporate.CorporateTAC

data class FormOfPayment (
    var id: String,
    var fopType: String,
    var value: String,
    var expires: String,
    var creditCardType: String,
    var cardHolderName: String,
    var `private`: Boolean = false,
    val additionalData: AdditionalData
) {
    /**
     * Both extras are nullable, so either may be absent.
     */
    class AdditionalData(
        var rcReference: String?,
        var travelAccount : CorporateTAC?
    )
}
