/*
 * Holds a content record with java.util.Date dates, non-null summary and deep-link fields, and no
 * id field.
 */
package com.pritarel.tma.base.models.content

import java.util.Date

/**
 * As a data class, its equals, hashCode and copy cover all fourteen fields.
 */
data class ContentFirestoreLegacy(
    val _code: String = "",
    val _language: String = "",
    val _type: String = "",
    val endDate: Date? = null,
    val startDate: Date? = null,
    val travelStart: Date? = null,
    val travelEnd: Date? = null,
    val html: String = "",
    val images: ArrayList<String> = arrayListOf(),
    val promoCode: String = "",
    val title: String = "",
    val summary: String = "",
    val deepLink: DeepLink = DeepLink(),
    val deepLinkText: DeepLinkText = DeepLinkText(),
)
