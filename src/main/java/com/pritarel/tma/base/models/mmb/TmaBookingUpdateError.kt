/*
 * Mutable wrapper holding a single error text for a booking update.
 */
package com.pritarel.tma.base.models.mmb

data class TmaBookingUpdateError (
    var errorText: String
)
