package app.http

import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.flight.LowFareResponse
import com.pritarel.tma.base.models.flight.Price
import com.pritarel.tma.base.models.shared.PaxPrice
import com.pritarel.tma.base.models.ssr.SSRAvailability
import com.pritarel.tma.base.repository.CurrenciesRepository
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Converts availability and cart prices into the app's currency with an exchange rate. An amount
 * becomes amount x rate, rounded half up to the currency's rounding factor when one is known, and
 * to two decimals otherwise.
 */
class CartPriceHelper {
    companion object {

        fun convertAmount(amount: BigDecimal, rate: BigDecimal, roundingFactor: Double? = null): BigDecimal {
            val converted = amount.multiply(rate)
            if (roundingFactor == null || roundingFactor <= 0.0) {
                return converted.setScale(2, RoundingMode.HALF_UP)
            }
            val factor = BigDecimal(roundingFactor.toString())
            return converted.divide(factor, 0, RoundingMode.HALF_UP).multiply(factor)
        }

        fun convertPrice(price: PaxPrice, rate: BigDecimal, currency: String, roundingFactor: Double? = null) {
            price.basePrice = convertAmount(price.basePrice, rate, roundingFactor)
            price.taxesAndFees = convertAmount(price.taxesAndFees, rate, roundingFactor)
            price.discount = convertAmount(price.discount, rate, roundingFactor)
            price.promoCodeDiscount = convertAmount(price.promoCodeDiscount, rate, roundingFactor)
            price.total = convertAmount(price.total, rate, roundingFactor)
            price.currency = currency
        }

        fun convertPaxPrice(price: PaxPrice?, rate: BigDecimal, currency: String) {
            price?.let { convertPrice(it, rate, currency) }
        }

        fun convertLowFareResponse(response: LowFareResponse, rate: BigDecimal, currency: String) {
            (response.outbound + response.inbound).forEach {
                it.value = convertAmount(BigDecimal(it.value.toString()), rate).toDouble()
                it.currency = currency
            }
            response.currencyCode = currency
        }

        fun convertCartPrices(cart: CartRequest, rate: BigDecimal, currency: String, currenciesRepository: CurrenciesRepository) {
            val factor = currenciesRepository.getRoundingFactor(currency)
            convertBreakdown(cart.priceBreakdown, rate, currency, factor)
            cart.journeys.forEach { journey ->
                journey.products.forEach { product -> product.paxPrices.forEach { convertPrice(it, rate, currency, factor) } }
            }
            cart.currency = currency
        }

        /** Each SSR price of the availability, in the given currency. */
        fun convertSsrPrices(availability: SSRAvailability, rate: BigDecimal, currency: String, roundingFactor: Double?) {
            availability.ssrs.forEach { ssr ->
                ssr.references.forEach {
                    it.price.basePrice = convertAmount(it.price.basePrice, rate, roundingFactor)
                    it.price.taxesAndFees = convertAmount(it.price.taxesAndFees, rate, roundingFactor)
                    it.price.total = convertAmount(it.price.total, rate, roundingFactor)
                    it.price.currency = currency
                }
            }
        }

        fun convertCart(cart: CartRequest, rate: BigDecimal, currency: String, currenciesRepository: CurrenciesRepository) =
            convertCartPrices(cart, rate, currency, currenciesRepository)

        private fun convertBreakdown(price: Price, rate: BigDecimal, currency: String, factor: Double?) {
            price.balanceDue = convertAmount(price.balanceDue, rate, factor)
            price.total = convertAmount(price.total, rate, factor)
            price.fare = convertAmount(price.fare, rate, factor)
            price.totalDiscount = convertAmount(price.totalDiscount, rate, factor)
            price.ancillaries = convertAmount(price.ancillaries, rate, factor)
            price.ancillaryTaxes = convertAmount(price.ancillaryTaxes, rate, factor)
            price.taxesAndService = convertAmount(price.taxesAndService, rate, factor)
            price.fees = convertAmount(price.fees, rate, factor)
            price.taxes = convertAmount(price.taxes, rate, factor)
            price.currency = currency
            price.journeyBreakDown.forEach { map -> map.values.forEach { convertBreakdown(it, rate, currency, factor) } }
        }
    }
}
