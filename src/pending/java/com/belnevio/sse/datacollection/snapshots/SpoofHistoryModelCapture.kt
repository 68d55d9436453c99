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
    bootId: Deferred<String>,
    p2pAddress1: Deferred<String>,
    p2pAddress2: Deferred<String>,
    p2pAddress3: Deferred<String>,
    p2pAddress4: Deferred<String>,
    mockLocation: Deferred<Boolean>,
    androidId: Deferred<String>,
    advertisingId: Deferred<String>,
    gsfId: Deferred<String>,
    drmId: Deferred<String>,
    resilientId: Deferred<String>,
    factoryResetTime: String
): SpoofHistoryModel {
    // Awaiting the same Deferred twice is fine, because a completed Deferred hands back its stored
    // result without running its work again. The awaits run in argument order. If any Deferred
    // failed, its exception is rethrown here and no model is returned. A null location leaves both
    // of its coordinate strings null. The pairs and the screen size are non-null types, so both of
    // their parts always get filled.
    return SpoofHistoryModel(
        locationWifiLatitude = locationWifi.await()?.latitude?.toString(),
        locationWifiLongitude = locationWifi.await()?.longitude?.toString(),
        locationGPSLatitude = locationGps.await()?.latitude?.toString(),
        locationGPSLongitude = locationGps.await()?.longitude?.toString(),
        cdmaNetworkOperator = cdmaInfo.await().first,
        cdmaSystemOperator = cdmaInfo.await().second,
        gsmNetworkOperator = gsmInfo.await().first,
        gsmSimOperator = gsmInfo.await().second,
        numOfCameras = numOfCameras.await(),
        screenHeight = screenSize.await().y,
        screenWidth = screenSize.await().x,
        bootId = bootId.await(),
        factoryResetTimeStamp = factoryResetTime,
        wifiP2PAddresses1 = p2pAddress1.await(),
        wifiP2PAddresses2 = p2pAddress2.await(),
        wifiP2PAddresses3 = p2pAddress3.await(),
        wifiP2PAddresses4 = p2pAddress4.await(),
        mockLocationEnabled = mockLocation.await(),
        androidId = androidId.await(),
        advertisingId = advertisingId.await(),
        gsfId = gsfId.await(),
        drmId = drmId.await(),
        resilientId = resilientId.await()
    )
}
