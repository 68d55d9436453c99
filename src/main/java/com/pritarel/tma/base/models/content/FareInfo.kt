/*
 * Holds one fare product's display data; every property has a default, so a no-argument instance
 * can be built.
 */
package com.pritarel.tma.base.models.content

import com.pritarel.tma.base.models.shared.AdditionalContent
import java.util.ArrayList

/**
 * Unset fields stay at their defaults: included is true, color is a hex string and visibility is
 * false.
 */
data class FareInfo(
    var id: String = "",
    var title: String = "",
    var name: String = "",
    var group: String = "",
    var fallbackName: String = "",
    var image: String = "",
    var code: String = "",
    var included: Boolean = true,
    var color: String = "#F39202",
    var additionalContent: ArrayList<AdditionalContent> = ArrayList(),
    var order: Int = 0,
    var description: String?=null,
    var disclaimer: String? = null,
    var bottomDisclaimer: String? = null,
    var visibility: Boolean? = false,
)
