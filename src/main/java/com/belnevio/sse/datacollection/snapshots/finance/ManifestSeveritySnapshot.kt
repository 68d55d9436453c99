/*
 * Singleton snapshot of type MANIFEST_SEVERITY whose capture gathers nothing and returns a
 * ModelListWrapper built with no arguments.
 */
package com.belnevio.sse.datacollection.snapshots.finance

import com.belnevio.sse.datacollection.ISnapshot
import com.belnevio.sse.datacollection.snapshots.Snapshots
import com.belnevio.sse.datacollection.snapshots.models.ModelListWrapper

object ManifestSeveritySnapshot : ISnapshot<ModelListWrapper<Any>> {
    override fun getSnapshotType() = Snapshots.MANIFEST_SEVERITY
    override fun capture(): ModelListWrapper<Any> {
        // Each call builds a new wrapper, so callers never share one instance.
        return ModelListWrapper()
    }
}
