/*
 * Handles an origin picked on the route map. It stores the station code as the form's origin and
 * refills the destination dialog with the stations routed from that origin. It then closes the
 * origin dialog, resets the route and draws the routes of the new origin.
 */
package app.more

import com.drarelio.android.R
import com.drarelio.android.ui.more.RouteMapFragment
import com.pritarel.tma.base.models.flight.SearchFlightForm
import com.pritarel.tma.base.models.station.Station

internal class RouteMapOriginSelectedAction(
    private val routeMapFragment: RouteMapFragment
) : Function2<Station, SearchFlightForm?, Unit> {
    override fun invoke(station: Station, filterData: SearchFlightForm?) {
        routeMapFragment.sharedViewModel.getSearchFlightForm().origin = station.code

        val stations: ArrayList<Station> = routeMapFragment.sharedViewModel.getRouteStations(station)
        // The title gets the route count and the origin code as text. For example, 12 stations
        // from BKK gives the arguments "12" and "BKK".
        routeMapFragment.destinationStationDialog.setDialogTitle(
            routeMapFragment.getString(
                R.string.airport_selection_select_destinations,
                stations.count().toString(),
                station.code
            )
        )
        routeMapFragment.destinationStationDialog.setSearchViewHint(
            routeMapFragment.getString(
                R.string.general_search
            )
        )
        // Unlike a destination pick, the form's destination is left as it is and passed to the
        // dialog as the station to mark selected.
        routeMapFragment.destinationStationDialog.populateStations(
            stations,
            routeMapFragment.sharedViewModel.getStation(
                routeMapFragment.sharedViewModel.getSearchFlightForm().destination
            )
        )
        routeMapFragment.originStationDialog.dismiss()
        routeMapFragment.resetRoute()
        routeMapFragment.drawStationRoutes(station)
    }

}
