/*
 * Function object giving the number of segments in a journey.
 */
package app.selectflight

import com.pritarel.tma.base.models.shared.Journey

object JourneySegmentCountA : (Journey) -> Int {
    override fun invoke(journey: Journey): Int {
        return journey.segments.size
    }
}
