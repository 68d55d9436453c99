package com.belnevio.sse.datacollection.snapshots.models

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.datacollection.IDataModel

/**
 * Describes an accelerometer model.
 * @property isMoving holds the string representation of the property "is_moving"
 * @property totalAcceleration holds the string representation of the property "total_acceleration"
 */
data class AccelerometerModel(
        @SerializedName("total_acceleration")
        val totalAcceleration: String,
        @SerializedName("is_moving")
        val isMoving: String
): IDataModel<AccelerometerModel> {
    /**
     * Returns this same instance typed as AccelerometerModel, so the cast neither copies nor
     * converts the model.
     */
    override fun cast() = this
}
