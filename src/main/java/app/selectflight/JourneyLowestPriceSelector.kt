/*
 * Function object returning getLowestPriceNumerical's value for a journey, typed Any?.
 */
package app.selectflight

import com.pritarel.tma.base.models.shared.Journey

object JourneyLowestPriceSelector : (Journey) -> Any? {
    override fun invoke(journey: Journey): Any? = journey.getLowestPriceNumerical()
}
