/*
 * Wraps a mutable list of fee entries that callers may replace or extend.
 */
package com.pritarel.tma.base.models.payment

data class FeeRequest(var fees:MutableList<FeeRequestData>)
