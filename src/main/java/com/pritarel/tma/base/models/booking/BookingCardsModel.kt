/*
 * Pairs a list of booking cards with a separate integer count.
 */
package com.pritarel.tma.base.models.booking

data class BookingCardsModel(
    val bookingFromNavCount: Int,
    val bookingCards: ArrayList<BookingCard>
)
