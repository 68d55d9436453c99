/*
 * Holds the pnr and last name, sent together as one immutable request value.
 */
package com.pritarel.tma.base.models.affinity

data class AffinityRequest(
  val pnr: String,
  val lastName: String
)
