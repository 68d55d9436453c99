/*
 * Function object mapping a journey to its getLowestPriceNumerical result, returned as non-null
 * Any.
 */
package app.selectflight

import com.pritarel.tma.base.models.shared.Journey

object JourneyLowestPriceMapper : (Journey) -> Any? {
    override fun invoke(journey: Journey): Any {
        return journey.getLowestPriceNumerical()
    }
}
