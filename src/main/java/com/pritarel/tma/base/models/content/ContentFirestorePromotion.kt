/*
 * Defines the only content record among these siblings that passes a sixteenth value, bannerType,
 * to ContentFirestoreBase; the other fifteen go in the same order as in the others.
 */
package com.pritarel.tma.base.models.content

/**
 * bannerType defaults to an empty string, not null.
 */
class ContentFirestorePromotion(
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
    bannerType: String? = ""
) : ContentFirestoreBase(
    id, code, language, type, endDate, startDate, travelStart, travelEnd,
    html, images, promoCode, title, summary, deepLink, deepLinkText, bannerType
)
