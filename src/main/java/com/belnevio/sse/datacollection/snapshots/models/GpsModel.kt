/*
 * Holds a location reading as nullable strings for IDataModel; Gson uses the property names as
 * keys, and omitted values default to "0.0", with provider defaulting to "none".
 */
package com.belnevio.sse.datacollection.snapshots.models

import com.belnevio.sse.datacollection.IDataModel

data class GpsModel
    (
    val latitude: String? = "0.0",
    val longitude: String? = "0.0",
    val provider: String? = "none",
    val accuracy: String? = "0.0",
    val altitude: String? = "0.0",
    val speed: String? = "0.0",
) : IDataModel<GpsModel> {
    override fun cast(): GpsModel = this
}
