package com.pritarel.tma.base.models.barclays

/**
 * One entry of the card-application API's product attributes.
 */
data class BarclayProductAttribute(
    var name: String = "",
    var value: String = ""
)
