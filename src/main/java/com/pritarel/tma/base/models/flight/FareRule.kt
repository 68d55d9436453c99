/*
 * A single fare rule: a title paired with its text.
 */
package com.pritarel.tma.base.models.flight

data class FareRule(
    val title: String,
    val text: String
)
