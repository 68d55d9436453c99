/*
 * Returns a journey's departure as the key, so journeys can be ordered by departure time.
 */
package app.selectflight

import com.pritarel.tma.base.models.shared.Journey
import kotlin.jvm.functions.Function1

/**
 * Key selector for departure time.
 */
object DepartureTimeSelector : Function1<Journey, Any?> {
    override fun invoke(journey: Journey): Any? {
        return journey.departure
    }
}
