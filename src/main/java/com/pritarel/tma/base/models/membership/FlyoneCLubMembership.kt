/*
 * Describes a membership tier with its offers and a price map keyed by string.
 */
package com.pritarel.tma.base.models.membership

data class FlyoneCLubMembership(

    var id: String,
    var code: String,
    var name: String,
    var offers: Offers,
    var price: Map<String, String>
) {
    /**
     * Offer figures are held as strings, not numbers.
     */
    data class Offers(val paxCount: String, val segmentDiscount: String, val serviceDiscount: String)
}
