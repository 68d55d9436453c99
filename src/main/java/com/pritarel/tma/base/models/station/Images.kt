/*
 * Groups three string values by size: large, medium and small.
 */
package com.pritarel.tma.base.models.station

data class Images(
  val LARGE:String = "",
  val MEDIUM:String = "",
  val SMALL:String = ""
)
