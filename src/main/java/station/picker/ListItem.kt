/*
 * Row kinds for the station list: headers use viewType 0, station rows use viewType 1.
 */
package station.picker

import com.pritarel.tma.base.models.station.Station

internal sealed class ListItem(val viewType: Int) {
    data class HeaderItem(val station: Station) : ListItem(0)
    data class StationItem(var station: Station) : ListItem(1)
}
