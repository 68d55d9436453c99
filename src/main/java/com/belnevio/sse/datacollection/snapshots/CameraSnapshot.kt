package com.belnevio.sse.datacollection.snapshots

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.params.StreamConfigurationMap
import com.belnevio.sse.core.MMECore
import com.belnevio.sse.datacollection.ISnapshot
import com.belnevio.sse.datacollection.snapshots.models.CameraInfoModel
import com.belnevio.sse.datacollection.snapshots.models.ModelListWrapper
import com.belnevio.sse.ext.bio

/**
 * Deals with camera data.
 */
internal object CameraSnapshot : ISnapshot<ModelListWrapper<CameraInfoModel>> {

    /**
     * Get the lens facing type for a given camera.
     *
     * @param characteristics The CameraCharacteristics of the camera.
     * @return A string representing the lens facing type ("Front", "Back", "Unspecified").
     */
    private fun getLensFacing(characteristics: CameraCharacteristics): String {
        return when (characteristics.get(CameraCharacteristics.LENS_FACING)) {
            CameraCharacteristics.LENS_FACING_FRONT -> "Front"
            CameraCharacteristics.LENS_FACING_BACK -> "Back"
            else -> "Unspecified"
        }
    }

    /**
     * Get the maximum resolution supported by the camera.
     *
     * @param map The StreamConfigurationMap of the camera.
     * @return A Pair<Int, Int> representing the maximum width and height.
     */
    private fun getMaxResolution(map: StreamConfigurationMap?): Pair<Int, Int> {
        // Missing JPEG output sizes report (0, 0) rather than null.
        if (map == null) return Pair(0, 0)
        // Width and height are maximized separately, so the pair need not be a real output size.
        // Sizes 4000x3000 and 3840x3072 give (4000, 3072).
        return map.getOutputSizes(ImageFormat.JPEG)?.takeIf { it.isNotEmpty() }?.let { sizes ->
            Pair(sizes.maxOf { it.width }, sizes.maxOf { it.height })
        } ?: Pair(0, 0)
    }

    /**
     * Check if the camera supports AE lock.
     *
     * @param characteristics The CameraCharacteristics of the camera.
     * @return True if the camera supports AE lock, false otherwise.
     */
    private fun getAeLockSupported(characteristics: CameraCharacteristics): Boolean {
        return characteristics.get(CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE) ?: false
    }

    /**
     * Get the supported ISO range.
     *
     * @param characteristics The CameraCharacteristics of the camera.
     * @return A comma-separated string representing the ISO lower and upper bounds.
     */
    private fun getIsoValues(characteristics: CameraCharacteristics): String? {
        return characteristics[CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE]?.let {
            "${it.lower},${it.upper}"
        }
    }

    /**
     * Get the minimum and maximum FPS supported at high-speed modes.
     *
     * @param characteristics The CameraCharacteristics of the camera.
     * @param map The StreamConfigurationMap of the camera.
     * @return A Pair<Int?, Int?> representing the minimum and maximum FPS.
     */
    private fun getMinMaxFps(characteristics: CameraCharacteristics, map: StreamConfigurationMap?): Pair<Int?, Int?> {
        // A null capability list does not stop the lookup. Only a present list lacking the
        // capability returns (null, null).
        if (map == null) return Pair(null, null)
        // Only a known capability list without constrained high-speed video rules it out
        if (characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
                ?.contains(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO) == false
        ) return Pair(null, null)
        // The result spans all ranges: [30,120] and [60,240] give (30, 240).
        return map.highSpeedVideoFpsRanges?.takeIf { it.isNotEmpty() }?.let { fpsRanges ->
            Pair(fpsRanges.minOf { it.lower }, fpsRanges.maxOf { it.upper })
        } ?: Pair(null, null)
    }

    /**
     * Populate a list of CameraInfoModel with details of all available cameras.
     * The information includes lens facing, maximum resolution, minimum and maximum FPS, maximum zoom,
     * supported ISO range, auto-focus support, AE lock availability, Flash availability, face detection support,
     * exposure compensation support, and raw metering support.
     *
     * @param cameraInfoList A mutable list to be filled with CameraInfoModel objects.
     */
    private fun populateCameraInfo(cameraInfoList: MutableList<CameraInfoModel>) {
        try {
            // A missing camera service makes the safe call skip the loop, which leaves the list
            // empty.
            val cameraManager = MMECore.instance.appContext
                .getSystemService(Context.CAMERA_SERVICE) as? CameraManager

            // Populate each camera info through this
            cameraManager?.cameraIdList?.forEach { cameraId ->
                try {
                    // Each camera has its own try, so one failing camera is skipped without
                    // dropping the others.
                    val cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId)
                    val lensFacing = getLensFacing(cameraCharacteristics)
                    val map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    val (maxWidth, maxHeight) = getMaxResolution(map)
                    val (highSpeedMinFps, highSpeedMaxFps) = getMinMaxFps(cameraCharacteristics, map)
                    // An absent zoom key is reported as 0.0, not null.
                    val maxZoom = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) ?: 0.0f
                    val supportedIsoRange = getIsoValues(cameraCharacteristics)

                    val afModes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)
                    // A null mode array counts as unsupported.
                    val isAfMax = afModes != null && afModes.any { it == CameraMetadata.CONTROL_AF_MODE_AUTO }

                    val isAeLockSupported = getAeLockSupported(cameraCharacteristics)
                    val isFlashSupported = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) ?: false
                    // A null or zero maximum face count means face detection is reported
                    // unsupported.
                    val isFaceDetectionSupported = (cameraCharacteristics
                        .get(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT) ?: 0) != 0

                    val range = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE)
                    // This is true only when the range exists and neither bound is zero.
                    val isAECompensationSupported = range != null && range.upper != 0 && range.lower != 0

                    val isRawMeteringSupported = (cameraCharacteristics
                        .get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) ?: 0) != 0

                    // cameraId.toInt() throws on a non-numeric id, and the inner catch then skips
                    // that camera.
                    cameraInfoList.add(
                        CameraInfoModel(
                            cameraId = cameraId.toInt(),
                            lensFacing = lensFacing,
                            maxResolutionWidth = maxWidth,
                            maxResolutionHeight = maxHeight,
                            minFrameRate = highSpeedMinFps,
                            maxFrameRate = highSpeedMaxFps,
                            maxZoomFactor = maxZoom,
                            isoValues = supportedIsoRange,
                            autoFocusSupported = isAfMax,
                            autoExposureLockSupported = isAeLockSupported,
                            flashSupported = isFlashSupported,
                            faceDetectionSupported = isFaceDetectionSupported,
                            evCompensationSupported = isAECompensationSupported,
                            evMeteringSupported = isRawMeteringSupported
                        )
                    )
                } catch (e: Exception) {
                    e.bio()
                }
            }
        } catch (e: Exception) {
            // This outer catch covers failures in getSystemService or cameraIdList.
            e.bio()
        }
    }

    override fun getSnapshotType() = Snapshots.CAMERA_INFO

    /**
     * Capture camera information and return it as a _ModelListWrapper_ object.
     */
    override fun capture(): ModelListWrapper<CameraInfoModel> {
        val cameraInfoList = mutableListOf<CameraInfoModel>()

        populateCameraInfo(cameraInfoList)

        return ModelListWrapper(cameraInfoList)
    }
}
