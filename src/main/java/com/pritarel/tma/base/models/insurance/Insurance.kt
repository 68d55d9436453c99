/*
 * Mutable insurance model holding a name, Listing entries, a string-to-string terms map and
 * yesText, all defaulting empty.
 */
package com.pritarel.tma.base.models.insurance

data class Insurance(
        var name: String = "",
        var listings: MutableList<Listing> = mutableListOf(),
        var terms: MutableMap<String, String> = mutableMapOf(),
        var yesText: String = "")
