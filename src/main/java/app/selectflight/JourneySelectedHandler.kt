/*
 * Stores the chosen journey as the view model's selected outbound, then calls the adapter's detail
 * listener, which runs with the selection already set.
 */
package app.selectflight

import com.pritarel.tma.base.models.shared.Journey
import kotlin.Unit
import kotlin.jvm.functions.Function1

/**
 * Callback for when a journey segment is selected.
 */
class JourneySelectedHandler(val adapter: FlightJourneyAdapter) :
    (Journey) -> Unit {
    override fun invoke(journey: Journey) {
        val viewModel = this.adapter.selectFlightViewModel
        viewModel.selectedOutbound = journey
        this.adapter.detailListener()
    }
}
