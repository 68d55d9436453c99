/*
 * Immutable value holding five required, non-null string fields from an event response.
 */
package com.pritarel.tma.base.models.sitecore

data class SitecoreEventResponse(
    val status: String,
    val version: String,
    val client_key: String,
    val ref: String,
    val customer_ref: String
)
