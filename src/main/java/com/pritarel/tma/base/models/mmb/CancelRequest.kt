/*
 * Lists references with a culture code defaulting to "EN"; both fields are mutable.
 */
package com.pritarel.tma.base.models.mmb

data class CancelRequest(var references: List<String>, var cultureCode: String = "EN")
