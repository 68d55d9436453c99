/*
 * Pairs a passenger number with a ticket code; both default to 0 and empty.
 */
package com.pritarel.tma.base.models.booking

data class Eticket(var passengerNumber: Int = 0, var code: String = "")
