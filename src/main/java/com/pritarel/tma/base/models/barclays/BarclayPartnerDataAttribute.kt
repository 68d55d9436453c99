package com.pritarel.tma.base.models.barclays

/**
 * One entry of the card-application API's partner data attributes.
 */
data class BarclayPartnerDataAttribute(
    var name: String = "",
    var value: String = ""
)
