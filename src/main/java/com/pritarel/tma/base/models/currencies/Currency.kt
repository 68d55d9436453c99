/*
 * Describes a currency with its symbol, sort order, rate map and nullable rounding factor.
 */
package com.pritarel.tma.base.models.currencies

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable implementation from the constructor properties.
 */
@Parcelize
data class Currency(
        val id: String = "",
        val currencyCode3C: String = "",
        val currencySymbol: String = "",
        val fallbackName: String = "",
        var name: String = "",
        val order: Int = 0,
        var rates: Map<String, Double> = emptyMap(),
        var roundingFactor: Double? = 0.0
) : Parcelable
