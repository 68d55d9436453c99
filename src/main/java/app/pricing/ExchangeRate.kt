package app.pricing

import app.http.CartPriceHelper
import com.pritarel.tma.base.models.insurance.AXAOffers
import java.math.BigDecimal

/** Converts an insurance offer's unit price by [rate] and relabels it with [currency]. */
fun applyExchangeRate(offer: AXAOffers, currency: String, rate: BigDecimal) {
    offer.unitPrice = CartPriceHelper.convertAmount(offer.unitPrice, rate)
    offer.currency = currency
}
