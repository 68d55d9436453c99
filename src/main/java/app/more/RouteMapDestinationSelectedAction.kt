package app.more

import com.drarelio.android.ui.more.RouteMapFragment
import com.pritarel.tma.base.models.flight.SearchFlightForm
import com.pritarel.tma.base.models.station.Station

internal class RouteMapDestinationSelectedAction(
    private val routeMapFragment: RouteMapFragment
) : Function2<Station, SearchFlightForm, Unit> {
    override fun invoke(station: Station, filterData: SearchFlightForm) {
        // Only a changed destination clears the chosen dates and reloads the list; picking the
        // same station again keeps them.
        if (routeMapFragment.sharedViewModel.searchFlightForm.destination != station.code) {
            routeMapFragment.sharedViewModel.searchFlightForm.destination = station.code
            routeMapFragment.sharedViewModel.searchFlightForm.selectedDates.clear()

            val stations = routeMapFragment.sharedViewModel.getDestinations(station)
            val originStation = routeMapFragment.sharedViewModel.getStation(
                routeMapFragment.sharedViewModel.searchFlightForm.origin
            )
            routeMapFragment.destinationStationDialog.updateStations(stations, originStation)
        }
        // Dismissing and redrawing run on every pick, even when the destination is unchanged.
        routeMapFragment.destinationStationDialog.dismiss()
        routeMapFragment.updateRouteViews()
        routeMapFragment.drawRoute(
            routeMapFragment.sharedViewModel.getStation(routeMapFragment.sharedViewModel.searchFlightForm.origin),
            station
        )
    }

}
