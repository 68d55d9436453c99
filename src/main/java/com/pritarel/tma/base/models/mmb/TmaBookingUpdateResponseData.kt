/*
 * Groups the error, warning, success and other service information of a booking update; all four
 * fields are declared non-null.
 */
package com.pritarel.tma.base.models.mmb

data class TmaBookingUpdateResponseData (

  var error                 : TmaBookingUpdateError,
  var otherServiceInformation: ArrayList<TmaOtherServiceInformations>,
  var success               : TmaBookingUpdateSuccess,
  var warning               : TmaBookingUpdateWarning

)
