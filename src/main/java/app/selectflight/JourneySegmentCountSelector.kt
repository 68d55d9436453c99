/*
 * Function object returning how many segments a journey has.
 */
package app.selectflight

import com.pritarel.tma.base.models.shared.Journey

object JourneySegmentCountSelector : (Journey) -> Int {
    override fun invoke(journey: Journey): Int = journey.segments.size
}
