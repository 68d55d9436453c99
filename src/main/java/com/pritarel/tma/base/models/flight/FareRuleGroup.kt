/*
 * A page title with the fare rule sections shown under it.
 */
package com.pritarel.tma.base.models.flight

data class FareRuleGroup(
    val pageTitle: String,
    val fareRuleSections: MutableList<FareRuleSection>
)
