/*
 * Pairs a cart id with the chosen tier, both as strings.
 */
package com.pritarel.tma.base.models.membership

data class SelectMembershipBody(val cartId: String, val selectedTier: String)
