/*
 * Captures one accelerometer reading for the snapshot pipeline. It looks up the accelerometer
 * source in the shared core registry and wraps the value read under the SNAPSHOT key in a
 * one-element list wrapper. Nothing here catches exceptions, so a failing lookup or read
 * propagates to the caller.
 */
package com.belnevio.sse.datacollection.snapshots

import com.belnevio.sse.core.MMECore
import com.belnevio.sse.datacollection.ISnapshot
import com.belnevio.sse.datacollection.snapshots.models.AccelerometerModel
import com.belnevio.sse.datacollection.snapshots.models.ModelListWrapper
import com.belnevio.sse.datacollection.sources.DataSources
import com.belnevio.sse.datacollection.sources.values.AccelerometerValues

object AccelerometerSnapshot : ISnapshot<ModelListWrapper<AccelerometerModel>> {
    override fun getSnapshotType() = Snapshots.ACCELEROMETER

    override fun capture(): ModelListWrapper<AccelerometerModel> {
        val source =
            MMECore.instance.dataSources.get(DataSources.ACCELEROMETER)
        return ModelListWrapper(
            listOf(
                source.get<AccelerometerModel>(AccelerometerValues.SNAPSHOT)
            )
        )
    }
}
