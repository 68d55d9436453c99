/*
 * Content-modal variant of ContentFirestoreBase with no members of its own. It forwards all
 * fifteen arguments positionally, requires a non-null promoCode, and leaves bannerType at the base
 * default.
 */
package com.pritarel.tma.base.models.content

import java.util.ArrayList

/**
 * Every parameter has a default, so this class also gets a no-argument constructor.
 */
class ContentFirestoreContentModal(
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
    deepLinkText: DeepLinkText? = DeepLinkText()
): ContentFirestoreBase(
    id,
    code,
    language,
    type,
    endDate,
    startDate,
    travelStart,
    travelEnd,
    html,
    images,
    promoCode,
    title,
    summary,
    deepLink,
    deepLinkText
)
