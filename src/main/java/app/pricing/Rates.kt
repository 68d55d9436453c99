package app.pricing

import app.http.CartPriceHelper
import com.pritarel.tma.base.models.flight.Price
import com.pritarel.tma.base.models.shared.PaxPrice
import com.pritarel.tma.base.models.ssr.SSRPrice
import java.math.BigDecimal

/** Converts a product, passenger or seat price into currency with rate. */
fun applyRate(price: PaxPrice, rate: BigDecimal, currency: String) =
    CartPriceHelper.convertPrice(price, rate, currency)

/** Converts an SSR or fee price, rounded to the target currency's rounding factor. */
fun applyRateWithRounding(price: SSRPrice, rate: BigDecimal, currency: String, roundingFactor: Double?) {
    price.total = CartPriceHelper.convertAmount(price.total, rate, roundingFactor)
    price.basePrice = CartPriceHelper.convertAmount(price.basePrice, rate, roundingFactor)
    price.taxesAndFees = CartPriceHelper.convertAmount(price.taxesAndFees, rate, roundingFactor)
    price.currency = currency
}

/** Converts a booking's total price. */
fun applyRateToTotal(price: Price, rate: BigDecimal, currency: String) {
    price.total = CartPriceHelper.convertAmount(price.total, rate)
    price.balanceDue = CartPriceHelper.convertAmount(price.balanceDue, rate)
    price.currency = currency
}
