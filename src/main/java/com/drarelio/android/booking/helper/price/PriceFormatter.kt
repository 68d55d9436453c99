/*
 * Formats prices for display and can convert them into another currency when an external rate is
 * set. mcpAmount multiplies by the exchange rate and mcpCurrent swaps in the collected currency
 * code. Both apply only when collected currency and exchange rate are both non-null, so amount and
 * code always change together; otherwise the inputs pass through unchanged. The rounding scale
 * comes from CurrencyDAO for the currency actually shown. externalRate is mutable state shared by
 * every call, so set it before formatting; resetExternalRate clears it.
 */
package com.drarelio.android.booking.helper.price

import com.drarelio.android.dao.CurrencyDAO
import com.drarelio.android.models.json.ExternalRate
import com.pritarel.tma.android.shared.lib.models.Amount
import e.l.b.c.b.NVPriceFormat
import java.math.BigDecimal

class PriceFormatter {

    /**
     * Null means no conversion, and the same is true when either of its two fields is null.
     */
    var externalRate: ExternalRate? = null

    fun getFormattedPrice(amount: Amount) : String {
        return getFormattedPrice(amount.amount, amount.currencyCode)
    }

    fun getFormattedPrice(price: BigDecimal, currency: String) : String {
        // With exchangeRate 1.5 and a collected currency set, a price of 10 is formatted as 15
        // with the collected code and that currency's rounding scale.
        return NVPriceFormat.format(mcpAmount(price), currency.mcpCurrent(), getScale(currency.mcpCurrent()))
    }

    fun getChubbFormattedPrice(price: BigDecimal, currency_: String) : String {
        // Same conversion as getFormattedPrice, except that a trailing space is appended to the
        // currency code.
        return NVPriceFormat.format(mcpAmount(price), "${currency_.mcpCurrent()} ", getScale(currency_.mcpCurrent()))
    }

    fun getFormattedPriceOrigin(amount: BigDecimal, currency: String) : String {
        // No conversion is done here, even when externalRate is set; the amount and currency are
        // used as given.
        return NVPriceFormat.format(amount, currency, getScale(currency))
    }

    fun getFormattedPriceCurrencySymbol(price: BigDecimal, currency: String) : String {
        return NVPriceFormat.getFormattedPriceCurrencySymbol(mcpAmount(price), currency.mcpCurrent(), getScale(currency.mcpCurrent()))
    }

    // Converts the amount with the external rate when both collected currency and exchange rate are set.
    fun mcpAmount(amount: BigDecimal) : BigDecimal {
        return externalRate?.collectedCurrency?.let {
            externalRate?.exchangeRate?.let {
                amount.multiply(externalRate!!.exchangeRate!!)
            }
        } ?: amount
    }

    // Uses the collected currency of the external rate when both collected currency and exchange rate are set.
    private fun String.mcpCurrent() : String {
        return externalRate?.collectedCurrency?.let {
            externalRate?.exchangeRate?.let {
                // This non-local return leaves mcpCurrent with the collected currency, so the
                // fallback to the receiver is reached only when one of the two values is null.
                return externalRate?.collectedCurrency!!
            }
        } ?: this
    }
    private fun getScale(currency: String) : Int {
        return CurrencyDAO.getRoundingScale(currency)
    }
    companion object {
        const val DEFAULT_SCALE = 2

        /**
         * Rates are fixed to six decimal places with NVPriceFormat's rounding mode; a null rate
         * stays null.
         */
        private fun BigDecimal?.formatRate() = this?.setScale(6, NVPriceFormat.ROUNDING_MODE)

        fun formatExchangeRate(quotedCurrency: String, rate: BigDecimal, collectedCurrency: String) : String {
            return NVPriceFormat.formatExchangeRate(quotedCurrency, rate.formatRate(), collectedCurrency)
        }
    }

    fun resetExternalRate() {
        externalRate = null
    }
}
