/*
 * Carries a booking update's warning as one plain text string.
 */
package com.pritarel.tma.base.models.mmb

data class TmaBookingUpdateWarning (

  var warningText: String

)
