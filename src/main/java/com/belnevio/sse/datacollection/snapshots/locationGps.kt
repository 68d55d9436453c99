/*
 * Reads the LAST_KNOWN_GPS value from the given data source as a Location through getOrNull, which
 * may be null.
 */
package com.belnevio.sse.datacollection.snapshots

import android.location.Location
import com.belnevio.sse.datacollection.IDataSource
import com.belnevio.sse.datacollection.sources.values.GpsValues
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.locationGps(gpsSource: IDataSource): Location?
{
    return gpsSource.getOrNull<Location>(GpsValues.LAST_KNOWN_GPS)
}
