/*
 * Function object mapping a journey to its departure, returned as non-null Any.
 */
package app.selectflight

import com.pritarel.tma.base.models.shared.Journey

object JourneyDepartureSelectorH : (Journey) -> Any? {
    override fun invoke(journey: Journey): Any {
        return journey.departure
    }
}
