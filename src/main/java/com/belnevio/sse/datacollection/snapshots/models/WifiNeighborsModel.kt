/*
 * Immutable record of one network's SSID, capabilities, frequency and level as nullable strings;
 * cast() returns the instance itself.
 */
package com.belnevio.sse.datacollection.snapshots.models

import com.belnevio.sse.datacollection.IDataModel

data class WifiNeighborsModel(
    val ssid: String? = null,
    val capabilities: String? = null,
    val frequency: String? = null,
    val level: String? = null
) : IDataModel<WifiNeighborsModel> {

    override fun cast(): WifiNeighborsModel = this
}
