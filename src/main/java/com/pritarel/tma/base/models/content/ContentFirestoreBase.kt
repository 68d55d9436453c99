/*
 * Shared base for the content subclasses, holding the same fields as ContentFirestore plus
 * bannerType and a nullable promoCode, with the same four string-to-Date helpers. It is an open
 * class rather than a data class, so it gets no generated equals, hashCode or copy. Two instances
 * with equal fields therefore still compare unequal unless a subclass overrides equals, and none
 * of the subclasses here do.
 */
package com.pritarel.tma.base.models.content

import com.pritarel.tma.base.utils.datepicker.TmaDateTimeHelper
import java.util.ArrayList
import java.util.Date

/**
 * Subclasses pass their arguments by position, so reordering these parameters would silently move
 * values between same-typed String fields with no compile error.
 */
open class ContentFirestoreBase(
    val id: String = "",
    val code: String = "",
    val language: String = "",
    val type: String = "",
    val endDate: String? = null,
    val startDate: String? = null,
    val travelStart: String? = null,
    val travelEnd: String? = null,
    val html: String = "",
    val images: ArrayList<String> = arrayListOf(),
    val promoCode: String? = "",
    val title: String = "",
    val summary: String? = "",
    var deepLink: DeepLink? = DeepLink(),
    var deepLinkText: DeepLinkText? = DeepLinkText(),
    var bannerType: String? = ""
) {
    fun endDateAsDate(): Date? {
        val date: Date? = this.endDate?.let {
            return@let TmaDateTimeHelper.dateToFirebase(it)
        }
        return date
    }

    fun startDateAsDate(): Date? {
        val date: Date? = this.startDate?.let {
            return@let TmaDateTimeHelper.dateToFirebase(it)
        }
        return date
    }

    fun travelEndAsDate(): Date? {
        val date: Date? = this.travelEnd?.let {
            return@let TmaDateTimeHelper.dateToFirebase(it)
        }
        return date
    }

    fun travelStartAsDate(): Date? {
        val date: Date? = this.travelStart?.let {
            return@let TmaDateTimeHelper.dateToFirebase(it)
        }
        return date
    }
}
