/*
 * Turns the latest polled location from the GPS data source into a one-entry snapshot. The
 * coordinates, accuracy, altitude and speed are stored as strings. When no location is available,
 * a default GpsModel is stored instead.
 */
package com.belnevio.sse.datacollection.snapshots

import android.location.Location

import com.belnevio.sse.core.MMECore
import com.belnevio.sse.datacollection.ISnapshot
import com.belnevio.sse.datacollection.snapshots.models.GpsModel
import com.belnevio.sse.datacollection.snapshots.models.ModelListWrapper
import com.belnevio.sse.datacollection.sources.DataSources
import com.belnevio.sse.datacollection.sources.values.GpsValues

internal object GpsPollingSnapshot : ISnapshot<ModelListWrapper<GpsModel>> {
    override fun getSnapshotType() = Snapshots.GPS_POLLING

    override fun capture(): ModelListWrapper<GpsModel> {
        val models = mutableListOf<GpsModel>()
        (MMECore.instance.dataSources.get(DataSources.GPS)
            .getOrNull(GpsValues.GPS_POLLED) as Location?)?.let {
                // add on this list returns true, so the elvis fallback runs only when no Location
                // was found and never adds a second model.
                models.add(
                    GpsModel(
                        latitude = "${it.latitude}",
                        longitude ="${it.longitude}",
                        provider = it.provider,
                        accuracy = "${it.accuracy}",
                        altitude = "${it.altitude}",
                        speed = "${it.speed}"
                    )
                )
            }?:models.add(GpsModel())
        return ModelListWrapper(models)
    }
}
