/*
 * Holds one notification message: success and failure counts defaulting to zero, an overall flag,
 * optional title, body and image link, and a date string.
 */
package com.pritarel.tma.base.models.messaging

import java.math.BigDecimal

data class Message(
    val id: String,
    val failureCount: BigDecimal = BigDecimal.ZERO,
    val successCount: BigDecimal = BigDecimal.ZERO,
    val overallSuccess: Boolean,
    val title: String?,
    val body: String?,
    val imageUrl: String?,
    val notificationDate: String
)
