/*
 * Pairs a section title with exactly one fare rule.
 */
package com.pritarel.tma.base.models.flight

data class FareRuleSection(
    val sectionTitle: String,
    val fareRule: FareRule
)
