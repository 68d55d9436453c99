package com.belnevio.sse.datacollection.snapshots.models

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.datacollection.IDataModel
import com.belnevio.sse.serialization.annotations.SerializeNull

/**
 * Represents various info about a camera on a device
 *
 * @param cameraId Identifier of the camera
 * @param lensFacing Human readable lensFacing description
 * @param maxResolutionWidth Maximum supported horizontal resolution
 * @param maxResolutionHeight Maximum supported vertical resolution
 * @param minFrameRate Minimum supported framerate in fps
 * @param maxFrameRate Maximum supported framerate in fps
 * @param maxZoomFactor Maximum zoom factor
 * @param isoValues Supported ISO values
 * @param autoFocusSupported whether auto focus is supported
 * @param autoExposureLockSupported whether auto exposure lock is supported
 * @param flashSupported whether a flash is available
 * @param faceDetectionSupported whether face detection is supported
 * @param evCompensationSupported whether EV compensation is supported
 * @param evMeteringSupported whether EV metering is supported
 */
data class CameraInfoModel(
    @SerializedName("camera_id") val cameraId: Int,
    @SerializedName("lens_facing") val lensFacing: String,
    @SerializedName("max_resolution_width") val maxResolutionWidth: Int,
    @SerializedName("max_resolution_height") val maxResolutionHeight: Int,
    @SerializedName("min_frame_rate")
    @SerializeNull
    val minFrameRate: Int? = null,
    @SerializedName("max_frame_rate")
    @SerializeNull
    val maxFrameRate: Int? = null,
    @SerializedName("max_zoom_factor") val maxZoomFactor: Float,
    @SerializedName("iso_values")
    @SerializeNull
    val isoValues: String? = null,
    @SerializedName("auto_focus_supported") val autoFocusSupported: Boolean,
    @SerializedName("auto_exposure_lock_supported") val autoExposureLockSupported: Boolean,
    @SerializedName("flash_supported") val flashSupported: Boolean,
    @SerializedName("face_detection_supported") val faceDetectionSupported: Boolean,
    @SerializedName("ev_compensation_supported") val evCompensationSupported: Boolean,
    @SerializedName("ev_metering_supported") val evMeteringSupported: Boolean,
) : IDataModel<CameraInfoModel> {

    /**
     * Returns this same instance, typed as CameraInfoModel, so callers of the generic IDataModel
     * need no unchecked cast. Only minFrameRate, maxFrameRate and isoValues may be null, and they
     * default to null when left out. Every other field must be supplied when the model is built,
     * including all the capability flags. The JSON keys come from SerializedName, so renaming a
     * property leaves the output unchanged.
     */
    override fun cast(): CameraInfoModel = this
}
