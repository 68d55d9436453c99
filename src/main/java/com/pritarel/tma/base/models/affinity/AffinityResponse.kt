/*
 * Holds an amount kept as text and a url, both required.
 */
package com.pritarel.tma.base.models.affinity

data class AffinityResponse(
  val amount: String,
  val url: String
)
