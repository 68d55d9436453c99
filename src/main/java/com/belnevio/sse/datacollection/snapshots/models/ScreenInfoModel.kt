/*
 * Holds one screen snapshot whose JSON keys come from the SerializedName annotations. Orientation,
 * density, xdpi and ydpi carry no annotation, so their keys are the property names. Numbers
 * default to zero and both strings to null, so a default zero looks the same as a measured zero.
 */
package com.belnevio.sse.datacollection.snapshots.models

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.datacollection.IDataModel

/**
 * DataModel for storing screen resolution snapshots.
 *
 * @constructor Create empty Screen info model
 */
data class ScreenInfoModel(
    @SerializedName("bounds_height")
    val boundsHeight: Int = 0,
    @SerializedName("bounds_width")
    val boundsWidth: Int = 0,
    @SerializedName("size_height")
    val height: Int = 0,
    @SerializedName("size_width")
    val width: Int = 0,
    @SerializedName("color_depth")
    val colorDepth: Int = 0,
    val orientation: String? = null,
    val density: Int = 0,
    @SerializedName("density_dpi")
    val densityDpi: Float = 0f,
    @SerializedName("scaled_density")
    val scaledDensity: Float = 0f,
    val xdpi: Float = 0f,
    val ydpi: Float = 0f,
    @SerializedName("user_interface_style")
    val userInterfaceStyle: String? = null
) : IDataModel<ScreenInfoModel> {

    /**
     * Returns this instance itself, so the cast is a plain self-return with no conversion.
     */
    override fun cast(): ScreenInfoModel {
        return this
    }
}
