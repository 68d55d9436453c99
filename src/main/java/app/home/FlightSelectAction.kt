/*
 * Index callback that selects the flight at that list position on the home fragment, passing an
 * empty string as the second argument.
 */
package app.home

import com.drarelio.android.ui.home.HomeFragment
import com.pritarel.tma.base.models.flight.SearchFlightForm

class FlightSelectAction(
    private val fragment: HomeFragment,
    private val flights: List<SearchFlightForm>
) : (Int) -> Unit {

    override fun invoke(id: Int) {
        // Indices at or past the end of the list are ignored.
        if (id < flights.size) {
            val flight = flights[id]
            fragment.selectFlight(flight, "")
        }
    }
}
