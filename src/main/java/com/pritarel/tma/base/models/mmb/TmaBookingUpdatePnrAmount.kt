/*
 * Holds the amounts and segment counts returned after a booking update; money fields use
 * BigDecimal, while point fields use Int.
 */
package com.pritarel.tma.base.models.mmb

import java.math.BigDecimal

/**
 * As a data class, two instances are equal when all nine fields match.
 */
data class TmaBookingUpdatePnrAmount (

  var alternateCurrencyBalanceDue : BigDecimal,
  var alternateCurrencyCode      : String,
  var authorizedBalanceDue       : BigDecimal,
  var balanceDue                 : BigDecimal,
  var passiveSegmentCount        : Int,
  var pointsBalanceDue           : Int,
  var segmentCount               : Int,
  var totalCost                  : BigDecimal,
  var totalPointCost             : Int

)
