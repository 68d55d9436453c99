/*
 * Refund request keyed by order id; extra fields default to an empty map, and null is allowed.
 */
package com.pritarel.tma.base.models.mmb

data class RefundRequest(
        var orderId: String,
        var additionalFields: Map<String, Any>? = mapOf()
)
