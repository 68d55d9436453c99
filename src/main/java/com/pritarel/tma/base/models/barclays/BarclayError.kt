package com.pritarel.tma.base.models.barclays

/**
 * One entry of the card-application API's error list.
 */
data class BarclayError(
    val code: String? = null,
    val message: String? = null
)
