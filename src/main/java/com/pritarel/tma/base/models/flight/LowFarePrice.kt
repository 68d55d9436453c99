/*
 * Holds a date, value and currency; as a plain class it compares by identity, not by field values.
 */
package com.pritarel.tma.base.models.flight

class LowFarePrice(var date: String = "",var value: Double = 0.0, var currency: String = "")
