/*
 * Handles a destination picked on the route map, then closes the destination dialog and redraws
 * the map. The search form held by the shared view model is the state this action and the origin
 * action both write. Each of them reads origin and destination back from that form and keeps no
 * copies.
 */
package app.more

import com.drarelio.android.ui.more.RouteMapFragment
import com.pritarel.tma.base.models.flight.SearchFlightForm
import com.pritarel.tma.base.models.station.Station

internal class RouteMapDestinationSelectedAction(
    private val routeMapFragment: RouteMapFragment
) : Function2<Station, SearchFlightForm?, Unit> {
    override fun invoke(station: Station, filterData: SearchFlightForm?) {
        // Only a changed destination clears the chosen dates and refills the origin list with its
        // routes; picking the same station again keeps them.
        if (routeMapFragment.sharedViewModel.getSearchFlightForm().destination != station.code) {
            routeMapFragment.sharedViewModel.getSearchFlightForm().destination = station.code
            routeMapFragment.sharedViewModel.getSearchFlightForm().selectedDates.clear()

            // Stations routed to the picked destination become the origin choices. The form's
            // current origin code is looked up and passed as the station to mark selected.
            val stations = routeMapFragment.sharedViewModel.getRouteStations(station)
            val originStation = routeMapFragment.sharedViewModel.getStation(
                routeMapFragment.sharedViewModel.getSearchFlightForm().origin
            )
            routeMapFragment.originStationDialog.populateStations(stations, originStation)
        }
        routeMapFragment.destinationStationDialog.dismiss()
        routeMapFragment.updateRouteViews()
        // The origin is looked up again from the form's code, so the drawn route starts at
        // whatever origin the form holds now.
        routeMapFragment.drawRoute(
            routeMapFragment.sharedViewModel.getStation(routeMapFragment.sharedViewModel.getSearchFlightForm().origin),
            station
        )
    }

}
