/*
 * Describes a booking class with its names, code, three separate fare lists, SSRs, an active flag
 * and baggage text.
 */
package com.pritarel.tma.base.models.content

import com.pritarel.tma.base.models.ssr.SSR

/**
 * Each list defaults to a fresh empty ArrayList per instance, but copy() reuses the same list
 * references.
 */
data class BookingClass(
    var name: String = "",
    var domesticName: String? = "",
    var code: String = "",
    var fares: ArrayList<FareInfo> = arrayListOf(),
    var ssrs: ArrayList<SSR> = arrayListOf(),
    var active: Boolean = true,
    var baggage: String = "",
    var domesticFares: ArrayList<FareInfo> = arrayListOf(),
    var codeShareFares: ArrayList<FareInfo> = arrayListOf(),
    var subtitle: String? = "",
    var benefitsHeaders: String? = ""
)
