/*
 * Holds loyalty membership data; tier and program fields are nullable, and dates default to empty.
 */
package com.pritarel.tma.base.models.user

data class Membership(
    var tier: String? = null,
    var expires: String = "",
    var effectiveDate: String = "",
    var points: Double = 0.0,
    var programLevel: String? = null,
    var programNumber: String? = null
)
