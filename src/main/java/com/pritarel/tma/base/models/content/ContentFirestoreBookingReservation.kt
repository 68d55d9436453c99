/*
 * Booking-reservation variant of ContentFirestoreBase that adds no members and forwards its
 * fifteen arguments to the base constructor in order. Its promoCode cannot be null. bannerType is
 * not forwarded, so it starts at the base default and remains a settable var.
 */
package com.pritarel.tma.base.models.content

import java.util.ArrayList

class ContentFirestoreBookingReservation(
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
