/*
 * Wraps a booking update's response data in a single non-null field.
 */
package com.pritarel.tma.base.models.mmb

data class TmaBookingUpdateResponse (

  var bookingUpdateResponseData: TmaBookingUpdateResponseData

)
