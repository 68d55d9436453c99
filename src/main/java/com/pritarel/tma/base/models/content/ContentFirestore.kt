/*
 * Holds one content entry's fields as strings and lists, and turns its four optional date strings
 * into Date values on demand through TmaDateTimeHelper.dateToFirebase. Every constructor parameter
 * has a default, so the class can be built with no arguments and filled in later. Because it is a
 * data class, equals, hashCode and copy cover all fifteen constructor properties.
 */
package com.pritarel.tma.base.models.content

import com.pritarel.tma.base.utils.datepicker.TmaDateTimeHelper
import java.util.ArrayList
import java.util.Date

data class ContentFirestore(
    val id: String = "",
    var code: String = "",
    var language: String = "",
    var type: String = "",
    val endDate: String? = null,
    val startDate: String? = null,
    val travelStart: String? = null,
    val travelEnd: String? = null,
    val html: String = "",
    val images: ArrayList<String> = arrayListOf(),
    val promoCode: String = "",
    val title: String = "",
    val summary: String? = "",
    var deepLink: DeepLink? = DeepLink(),
    var deepLinkText: DeepLinkText? = DeepLinkText()
) {
    /**
     * A null endDate returns null without calling the helper, and return@let leaves only the
     * lambda, not this method; the other three date methods work the same way.
     */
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
