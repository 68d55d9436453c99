/*
 * Returns a journey's segment count, the same result as JourneySegmentCountSelector.
 */
package app.selectflight

import com.pritarel.tma.base.models.shared.Journey

object JourneySegmentCounter : (Journey) -> Int {
    override fun invoke(journey: Journey): Int = journey.segments.size
}
