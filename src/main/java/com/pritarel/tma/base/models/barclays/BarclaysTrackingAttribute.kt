package com.pritarel.tma.base.models.barclays

/**
 * One entry of the card-application API's tracking attributes.
 */
data class BarclaysTrackingAttribute(
    var name: String = "",
    var value: String = ""
)
