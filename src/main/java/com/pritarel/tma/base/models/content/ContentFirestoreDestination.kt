/*
 * Destination variant of ContentFirestoreBase that forwards its arguments positionally. Unlike the
 * other subclasses, it accepts a null promoCode and defaults it to null.
 */
package com.pritarel.tma.base.models.content

import java.util.ArrayList

/**
 * A null promoCode is replaced by an empty string before it reaches the base, so
 * ContentFirestoreDestination() stores "" rather than null. The base promoCode is a val, so it
 * stays non-null for this subclass.
 */
class ContentFirestoreDestination(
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
    promoCode: String? = null,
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
    promoCode ?: "",
    title,
    summary,
    deepLink,
    deepLinkText
)
