/*
 * Declares the callbacks a flight search screen raises: done, swap toggle, reset, and station
 * changes.
 */
package app.booking.airport

import com.pritarel.tma.base.models.station.Station

interface SearchFlightListener {
    fun onDone()

    fun onSwapToggled(toggleState: Boolean)

    fun onReset()

    fun onStationChanged(isFrom: Boolean, station: Station)

    fun onStationPicked(destination: Station)

}
