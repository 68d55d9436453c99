/*
 * Mutable holder for one promotion: its validity and travel date ranges, its HTML and text
 * content, its route and codes, its sort position, and the list of fares it offers.
 */
package com.drarelio.android.models.promotions

import java.util.Date

class PromotionsNew {

    var beginDate: Date? = null

    var contentHTML: String? = null

    var countryCode: String? = null

    var currencyCode: String? = null

    var destinationStationCode: String? = null

    var endDate: Date? = null

    var id: Long = 0

    var imageURL: String? = null

    var lastUpdated: Date? = null

    var originStationCode: String? = null

    var promoCode: String? = null

    var promoText: String? = null

    var sortOrder: Int = 0

    var travelStart: Date? = null

    var travelEnd: Date? = null

    /**
     * Starts as an empty list and cannot be null, so readers can iterate it without a check.
     */
    var promotionsList = emptyList<PromotionDeal>()
}
