/*
 * Holds one promotional fare as nullable strings: the route's station codes, the currency, the
 * fare amount and the travel-date text; as a data class it compares by value.
 */
package com.drarelio.android.models.promotions

data class PromotionDeal (

                                                val currency: String?,
                                                val destinationStationCode: String?,
                                                val fare: String?,
                                                val originStationCode: String?,
                                                val travelDateDescription: String?

)
