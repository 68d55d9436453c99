/*
 * Pairs a record locator with its amounts after a booking update.
 */
package com.pritarel.tma.base.models.mmb

data class TmaBookingUpdateSuccess (

  var pnramount    : TmaBookingUpdatePnrAmount,
  var recordLocator: String

)
