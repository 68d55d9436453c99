/*
 * Mutable holder for the image, title and price of one seat.
 */
package com.drarelio.android.model

data class SeatDisplayItem(
    var image : String,
    var title : String,
    var price : String,
)
