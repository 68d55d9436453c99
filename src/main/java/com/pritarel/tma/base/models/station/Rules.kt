/*
 * Holds a name and a government-approved label switch, off by default.
 */
package com.pritarel.tma.base.models.station

data class Rules(
  var governmentApprovedLabel: Boolean = false,
  var name: String = ""
)
