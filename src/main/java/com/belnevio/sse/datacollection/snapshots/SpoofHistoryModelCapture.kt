/*
 * Gathers location, cell, camera, screen, boot, peer-to-peer address, mock-location and identifier
 * values from their Deferred sources into a single SpoofHistoryModel. The factory reset time is
 * the only input passed in as an already-known string.
 */
package com.belnevio.sse.datacollection.snapshots

import android.graphics.Point
import android.location.Location
import com.belnevio.sse.datacollection.snapshots.models.SpoofHistoryModel
import kotlinx.coroutines.Deferred

/**
 * Awaits the collected data points one after another and builds a [SpoofHistoryModel] from them.
 *
 * @return [SpoofHistoryModel] holding the awaited values and [factoryResetTime].
 */
internal suspend fun captureSpoofHistoryModel(
    locationWifi: Deferred<Location?>,
    locationGps: Deferred<Location?>,
    cdmaInfo: Deferred<Pair<String, String>>,
    gsmInfo: Deferred<Pair<String, String>>,
    numOfCameras: Deferred<Int>,
    screenSize: Deferred<Point>,
    bootId: Deferred<String?>,
    p2pAddress1: Deferred<String>,
    p2pAddress2: Deferred<String?>,
    p2pAddress3: Deferred<String?>,
    p2pAddress4: Deferred<String?>,
    mockLocation: Deferred<Boolean>,
    androidId: Deferred<String?>,
    advertisingId: Deferred<String?>,
    gsfId: Deferred<String?>,
    drmId: Deferred<String?>,
    resilientId: Deferred<String?>,
    factoryResetTime: String
): SpoofHistoryModel {
    // Awaiting an already completed Deferred returns the same result again, so the paired awaits
    // give matching halves. A null Location makes both its latitude and longitude null, while 51.5
    // becomes "51.5". In each Pair, first maps to CDMA latitude or GSM cell id and second to CDMA
    // longitude or GSM area code. Height comes from Point.y and width from Point.x. If any
    // Deferred failed, await rethrows its exception and no model is returned.
    return SpoofHistoryModel(
        locationWifiLatitude = locationWifi.await()?.latitude?.toString(),
        locationWifiLongitude = locationWifi.await()?.longitude?.toString(),
        locationGpsLatitude = locationGps.await()?.latitude?.toString(),
        locationGpsLongitude = locationGps.await()?.longitude?.toString(),
        locationCellLatitudeCdma = cdmaInfo.await().first,
        locationCellLongitudeCdma = cdmaInfo.await().second,
        locationCellIdGsm = gsmInfo.await().first,
        locationAreaCodeGsm = gsmInfo.await().second,
        numCameras = numOfCameras.await(),
        screenSizeHeight = screenSize.await().y,
        screenSizeWidth = screenSize.await().x,
        bootId = bootId.await(),
        factoryResetTime = factoryResetTime,
        p2pAddress1 = p2pAddress1.await(),
        p2pAddress2 = p2pAddress2.await(),
        p2pAddress3 = p2pAddress3.await(),
        p2pAddress4 = p2pAddress4.await(),
        mockLocation = mockLocation.await(),
        androidId = androidId.await(),
        advertisingId = advertisingId.await(),
        gsfId = gsfId.await(),
        drmId = drmId.await(),
        resilientId = resilientId.await()
    )
}
