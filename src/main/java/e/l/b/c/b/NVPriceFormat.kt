package e.l.b.c.b

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Currency
import java.util.Locale

/**
 * Price formatting of the shared booking library: the amount rounded to the currency's scale with
 * grouped thousands, written after the currency as given (for example "HKD1,234.50").
 */
object NVPriceFormat {
    val ROUNDING_MODE: RoundingMode = RoundingMode.HALF_UP

    private fun number(amount: BigDecimal?, scale: Int): String {
        val pattern = if (scale > 0) "#,##0." + "0".repeat(scale) else "#,##0"
        val rounded = (amount ?: BigDecimal.ZERO).setScale(maxOf(scale, 0), ROUNDING_MODE)
        return DecimalFormat(pattern, DecimalFormatSymbols(Locale.US)).format(rounded)
    }

    fun format(amount: BigDecimal?, currency: String, scale: Int): String = currency + number(amount, scale)

    /** Like [format], with the currency's symbol (such as "$") in place of its code where one is known. */
    fun getFormattedPriceCurrencySymbol(amount: BigDecimal?, currency: String, scale: Int): String {
        val symbol = runCatching { Currency.getInstance(currency).getSymbol(Locale.US) }.getOrDefault(currency)
        return symbol + number(amount, scale)
    }

    /** For example "1 USD = 7.800000 HKD". */
    fun formatExchangeRate(quotedCurrency: String, rate: BigDecimal?, collectedCurrency: String): String =
        "1 $quotedCurrency = ${rate?.toPlainString() ?: ""} $collectedCurrency"
}
