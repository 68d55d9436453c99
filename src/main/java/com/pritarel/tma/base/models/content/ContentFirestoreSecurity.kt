/*
 * Defines a content record shaped like ContentFirestoreFaq, passing its fifteen constructor values
 * unchanged to ContentFirestoreBase and adding nothing.
 */
package com.pritarel.tma.base.models.content

/**
 * All parameters have defaults; summary, deepLink and deepLinkText accept null but default to
 * non-null values.
 */
class ContentFirestoreSecurity(
    id: String = "",
    code: String = "",
    language: String = "",
    type: String = "",
    endDate: String? = null,
    startDate: String? = null,
    travelStart: String? = null,
    travelEnd: String? = null,
    html: String = "",
    images: ArrayList<String> = arrayListOf(),
    promoCode: String = "",
    title: String = "",
    summary: String? = "",
    deepLink: DeepLink? = DeepLink(),
    deepLinkText: DeepLinkText? = DeepLinkText(),
) : ContentFirestoreBase(
    id, code, language, type, endDate, startDate, travelStart, travelEnd,
    html, images, promoCode, title, summary, deepLink, deepLinkText
)
