package app.selectflight

import com.pritarel.tma.base.models.shared.Journey

/**
 * Exposes lowestPriceNumerical wherever a (Journey) -> Any? selector is expected.
 */
object JourneyLowestPriceMapper2 : (Journey) -> Any? {
    override fun invoke(journey: Journey): Any? {
        return journey.getLowestPriceNumerical()
    }

}
