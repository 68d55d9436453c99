/*
 * Data model that holds battery readings as strings. Only technology may be null; it defaults to
 * null and carries the SerializeNull marker.
 */
package com.belnevio.sse.datacollection.snapshots.models

import com.belnevio.sse.datacollection.IDataModel
import com.belnevio.sse.serialization.annotations.SerializeNull

/**
 * Describes the battery information model
 */
data class BatteryInfoModel(
    val health: String,
    val level: String,
    val plugged: String,
    val present: String,
    val scale: String,
    val status: String,
    @SerializeNull
    val technology: String? = null,
    val temperature: String,
    val voltage: String
) : IDataModel<BatteryInfoModel> {
    /**
     * Returns this same instance, typed as BatteryInfoModel, without copying or converting it.
     */
    override fun cast() = this
}
