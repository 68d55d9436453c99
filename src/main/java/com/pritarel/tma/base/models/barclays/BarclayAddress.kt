package com.pritarel.tma.base.models.barclays

/**
 * A postal address in a card application.
 */
data class BarclayAddress(
    var addressLine1: String = "",
    var addressLine2: String = "",
    var city: String = "",
    var state: String = "",
    var zipCode: String = ""
)
