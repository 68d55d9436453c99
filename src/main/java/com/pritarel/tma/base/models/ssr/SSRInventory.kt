/*
 * Immutable record pairing a type and reference with an integer value.
 */
package com.pritarel.tma.base.models.ssr

data class SSRInventory(
    val type: String = "",
    val reference: String = "",
    val value: Int = 0
)
