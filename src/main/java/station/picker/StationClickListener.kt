/*
 * Handles a tap on a station row by making its station the adapter's selection. It then calls the
 * adapter's listener with the search form that the row's binding stored, which may be null.
 */
package station.picker

import android.view.View
import com.pritarel.tma.base.models.flight.SearchFlightForm
import kotlin.jvm.internal.Ref

internal class StationClickListener(
    private val stationItem: ListItem.StationItem,
    private val adapter: StationListAdapter,
    private val searchFlightForm: Ref.ObjectRef<SearchFlightForm?>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val station = stationItem.station
        adapter.selectedStation = station
        adapter.stationListener(station, searchFlightForm.element)
    }
}
