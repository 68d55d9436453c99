/*
 * Stores the given journey, possibly null, as the adapter's selection and rebinds every row, so
 * only that journey's row expands.
 */
package app.selectflight

import com.pritarel.tma.base.models.shared.Journey

class JourneySelectHandler(private val adapter: FlightJourneyAdapter) : (Journey?) -> Unit {
    override fun invoke(journey: Journey?) {
        adapter.selectedJourney = journey
        adapter.notifyDataSetChanged()
    }
}
