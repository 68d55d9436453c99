/*
 * Exposes a journey's departure string as a reusable function object.
 */
package app.selectflight

import com.pritarel.tma.base.models.shared.Journey

object JourneyDepartureSelector : (Journey) -> String {
    override fun invoke(journey: Journey): String = journey.departure
}
