/*
 * Function object mapping a journey to its departure, typed nullable Any.
 */
package app.selectflight

import com.pritarel.tma.base.models.shared.Journey

object JourneyDepartureMapper : (Journey) -> Any? {
    override fun invoke(journey: Journey): Any? {
        return journey.departure
    }

}
