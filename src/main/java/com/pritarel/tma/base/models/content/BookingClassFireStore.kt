/*
 * Holds one booking class record whose var properties all have defaults, allowing empty
 * construction then field-by-field filling.
 */
package com.pritarel.tma.base.models.content

import java.util.ArrayList

/**
 * Three nullable strings still default to empty, so null arises only when assigned.
 */
data class BookingClassFireStore(
    var id: String = "",
    var name: String = "",
    var domesticName: String? = "",
    var fallbackName: String = "",
    var code: String = "",
    var fares: ArrayList<String> = arrayListOf(),
    var domesticFares: ArrayList<String> = arrayListOf(),
    var ssrs: ArrayList<String> = arrayListOf(),
    var active: Boolean = true,
    var baggage: String = "",
    var codeShareFares: ArrayList<String> = arrayListOf(),
    var subtitle: String? = "",
    var benefitsHeaders: String? = ""
)
