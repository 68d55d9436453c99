/*
 * Holds one bag record as mutable fields tied to a passenger number.
 */
package com.pritarel.tma.base.models.shared

class PaxBag(
  var arrivalStation: String = "",
  var baggageStatus: String = "",
  var compartmentID: String = "",
  var departureStation: String = "",
  var osTag: String = "",
  var osTagDate: String = "",
  var passengerNumber: Int = 0
)
