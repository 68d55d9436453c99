/*
 * Formats prices and currency codes for display, maps a booking flow type to an analytics label,
 * picks a language tag from the default locale, and converts or recases strings. All the price
 * helpers round the same way: to two decimals half-up, then drop trailing zeros.
 */
package com.pritarel.tma.base.models.utils

import android.text.Html
import android.text.Spanned

import com.pritarel.tma.base.models.booking.TMAFlowType

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

import app.analytics.OnTicketSelectedListener

/**
 * Asks java.util.Currency for the symbol of this code in the default locale.
 */
fun String.currencySymbol(): String {
    return Currency.getInstance(this)?.symbol ?: this
}

/**
 * Only three codes are mapped, so "MXN" gives "$" and "GBP" comes back as "GBP".
 */
fun String.currencySymbolFromCode(): String {
    val currencySymbol = when (this) {
        "USD" -> "$"
        "EUR" -> "\u20AC"
        "MXN" -> "$"
        else -> this
    }
    return currencySymbol
}

/**
 * Uses US-locale separators, so 1234.5 becomes "1,234.5" and 10.00 becomes "10".
 */
fun BigDecimal.displayPrice(): String {
    val priceFormat = NumberFormat.getInstance(Locale.US) as DecimalFormat
    val symbols = priceFormat.decimalFormatSymbols
    symbols.groupingSeparator = ','
    return priceFormat.format(this.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros())
}

/**
 * For 12.50 and "USD" this gives "$ 12.5 USD". toPlainString writes 10.00 as "10" rather than the
 * "1E+1" that stripTrailingZeros leaves.
 */
fun BigDecimal.displayPriceLong(currency: String): String {
    return "${currency.currencySymbolFromCode()} ${this.setScale(2, RoundingMode.HALF_UP)
        .stripTrailingZeros().toPlainString()} $currency"
}

fun BigDecimal.displayPriceShort(currency: String): String {
    return "${currency.currencySymbolFromCode()} ${this.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()}"
}

fun getLanguageString(): String {
    return when (Locale.getDefault().language) {
        "sv" -> "sv"
        "en" -> "en"
        else -> "default"
    }
}

fun TMAFlowType.toAnalyticsFlow(): String? {
    return when (this) {
        TMAFlowType.BOOKING -> "book"
        TMAFlowType.ADD_EXTRAS -> "mmb"
        TMAFlowType.CHECKIN -> "checkin"
        TMAFlowType.LAST_MINUTE -> OnTicketSelectedListener.LAST_MINUTE
        TMAFlowType.ADD_SPECIAL_SERVICES -> "special"
        TMAFlowType.CHANGE_FLIGHT -> "change"
        else -> null
    }
}

fun String.toHtml(): Spanned {
    return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
}

/**
 * Strings shorter than two characters come back unchanged. Otherwise the whole string is
 * lowercased before its first letter is raised, so "hELLO" becomes "Hello".
 */
fun String.withFirstCapped(): String {
    if (length < 2) return this
    val str = this.lowercase(Locale.getDefault())
    return "${str.substring(0, 1).capitalize()}${str.substring(1, length)}"
}

/**
 * Building the BigDecimal from toString keeps 0.1 as "0.1" rather than its binary expansion.
 * Unlike the BigDecimal version, no grouping separators are added.
 */
fun Double.displayPrice(): String {
    return BigDecimal(this.toString()).setScale(2, RoundingMode.HALF_UP)
        .stripTrailingZeros().toPlainString()
}
