/*
 * Orders journeys by the last segment's departure, taken as minutes from now in the time zone of
 * that segment's destination station, so the station repository is queried on every comparison.
 */
package app.home

import com.drarelio.android.ui.home.HomeViewModel
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.utils.TMADateUtils

class JourneyTimeComparator(private val viewModel: HomeViewModel) : Comparator<Journey> {
  override fun compare(journey1: Journey, journey2: Journey): Int {
    val journey1Timezone = viewModel.stationRepository.getStationTimeZone(journey1.segments.last().destination)
    val journey1TimeDiff = TMADateUtils.getMinutesDifferenceFromNow(
      journey1Timezone,
      journey1.segments.last().departure
    )

    val journey2Timezone = viewModel.stationRepository.getStationTimeZone(journey2.segments.last().destination)
    val journey2TimeDiff = TMADateUtils.getMinutesDifferenceFromNow(
      journey2Timezone,
      journey2.segments.last().departure
    )
    // The arguments are swapped, so order is descending: with differences of 30 and 90, the
    // 90-minute journey sorts first.
    return compareValues(journey2TimeDiff, journey1TimeDiff)
  }
}
