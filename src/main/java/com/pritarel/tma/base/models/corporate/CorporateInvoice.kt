/*
 * Holds one mutable reference string for an invoice, defaulting to empty.
 */
package com.pritarel.tma.base.models.corporate

data class CorporateInvoice(
    var rcReference: String = "",
)
