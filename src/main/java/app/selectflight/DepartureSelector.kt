/*
 * Maps a journey to its departure Date by parsing the departure string with the long date format.
 */
package app.selectflight

import com.pritarel.tma.base.models.shared.Journey
import java.util.Date
import com.pritarel.tma.base.models.utils.TMADateUtils

object DepartureSelector : (Journey) -> Date {
    override fun invoke(journey: Journey): Date = TMADateUtils.formatLongDate().parse(journey.departure)!!
}
