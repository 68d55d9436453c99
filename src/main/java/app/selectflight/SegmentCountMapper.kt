/*
 * Maps a journey to the size of its segments list, usable as a function.
 */
package app.selectflight

import com.pritarel.tma.base.models.shared.Journey

object SegmentCountMapper : (Journey) -> Int {
    override fun invoke(journey: Journey) = journey.segments.size
}
