/*
 * Singleton snapshot of type APP_INSTALLED_LIST whose capture gathers nothing and returns a
 * ModelListWrapper built with no arguments.
 */
package com.belnevio.sse.datacollection.snapshots.finance

import com.belnevio.sse.datacollection.ISnapshot
import com.belnevio.sse.datacollection.snapshots.Snapshots
import com.belnevio.sse.datacollection.snapshots.models.ModelListWrapper

object AppInstallationInfoSnapshot: ISnapshot<ModelListWrapper<Any>> {
    override fun getSnapshotType() = Snapshots.APP_INSTALLED_LIST

    override fun capture(): ModelListWrapper<Any> {
        // Each call builds a new wrapper, so callers never share one instance.
        return ModelListWrapper()
    }
}
