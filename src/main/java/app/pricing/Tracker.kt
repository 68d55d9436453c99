package app.pricing

import com.pritarel.tma.base.models.flight.LowFareResponse
import java.math.BigDecimal

/**
 * Keeps the low-fare calendar in step with a logged-in member's balance: each day's fare drops by
 * the balance, never below zero.
 */
object Tracker {
    fun applyBalance(response: LowFareResponse, balance: BigDecimal?) {
        val amount = balance ?: return
        (response.outbound + response.inbound).forEach {
            it.value = BigDecimal(it.value.toString()).subtract(amount).max(BigDecimal.ZERO).toDouble()
        }
    }
}
