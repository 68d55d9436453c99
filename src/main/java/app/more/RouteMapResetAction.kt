/*
 * Returns the route map to its starting state. It blanks origin, destination and selected dates in
 * the shared search form, and gives both dialogs an empty Station as their selection. It also
 * restores the destination dialog's generic title and hint, then redraws every station.
 */
package app.more

import com.drarelio.android.R
import com.drarelio.android.ui.more.RouteMapFragment
import com.pritarel.tma.base.models.station.Station

internal class RouteMapResetAction(
    private val routeMapFragment: RouteMapFragment
) : Function0<Unit> {
    override fun invoke() {
        // Reset data.
        routeMapFragment.sharedViewModel.getSearchFlightForm().origin = ""
        routeMapFragment.sharedViewModel.getSearchFlightForm().destination = ""
        routeMapFragment.sharedViewModel.getSearchFlightForm().selectedDates.clear()

        // Reset stations.
        routeMapFragment.originStationDialog.setSelectedStation(Station())
        routeMapFragment.destinationStationDialog.setSelectedStation(Station())

        // Reset views.
        routeMapFragment.destinationStationDialog.setDialogTitle(
            routeMapFragment.getString(R.string.search_flight_destination)
        )
        routeMapFragment.destinationStationDialog.setSearchViewHint(
            routeMapFragment.getString(R.string.general_search)
        )

        // Update views.
        routeMapFragment.updateRouteViews()
        routeMapFragment.drawAllStations()
    }
}
