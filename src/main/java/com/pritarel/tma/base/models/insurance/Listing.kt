/*
 * Pairs a read-only image string with editable text, both defaulting empty.
 */
package com.pritarel.tma.base.models.insurance

data class Listing(
        val image: String = "",
        var text: String = "")
