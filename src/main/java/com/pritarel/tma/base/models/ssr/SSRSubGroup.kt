/*
 * Plain value holder in which order, title, subtitle, description and image each have a nullable
 * domestic counterpart; only code, presentationType, image and hidden are read-only.
 */
package com.pritarel.tma.base.models.ssr

/**
 * Every parameter has a default, so it can be built with no arguments; copy() is shallow, so a
 * copy shares the same alternateNames map and AdditionalDiscount instance.
 */
data class SSRSubGroup(
    val code: String = "",
    var order: Int = 0,
    var domesticOrder: Int = 0,
    val presentationType: String = "",
    var selectionType: String? = null,
    var title: String = "",
    var domesticTitle: String? = "",
    var subtitle: String = "",
    var domesticSubtitle: String? = "",
    var description: String = "",
    var domesticDescription: String? = "",
    var bottomDescription: String = "",
    val image: String = "",
    val hidden:Boolean?=false,
    var domesticImage: String? = "",
    var fallBackTitle: String = "",
    var fallBackSubTitle: String = "",
    var unitName: String = "",
    var upsellImage: String = "",
    var additionalDiscount: AdditionalDiscount = AdditionalDiscount(),
    var alternateNames: MutableMap<String, String> = mutableMapOf()
)
