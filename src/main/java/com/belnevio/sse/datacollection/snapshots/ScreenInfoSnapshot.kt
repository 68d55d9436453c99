/*
 * Captures one screen record per display, taking the display list from DisplayManager or, if that
 * fails, the default display from WindowManager. For each display, capture fills one shared
 * DisplayMetrics with real metrics and subtracts the theme's action bar size from the height. On
 * Android 10 and later it reads night mode from the app configuration, and getOrientation maps the
 * rotation to a label. The records are wrapped in a ModelListWrapper, and the object reports
 * itself as the SCREEN snapshot type.
 */
package com.belnevio.sse.datacollection.snapshots

import android.R
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.Surface
import android.view.WindowManager
import com.belnevio.sse.core.MMECore
import com.belnevio.sse.datacollection.ISnapshot
import com.belnevio.sse.datacollection.snapshots.models.ModelListWrapper
import com.belnevio.sse.datacollection.snapshots.models.ScreenInfoModel

object ScreenInfoSnapshot: ISnapshot<ModelListWrapper<ScreenInfoModel>> {
    /**
     * Maps Surface rotation constants to labels; a null display makes the safe call yield null,
     * which falls to the else branch, as does any rotation outside the four constants.
     */
    private fun getOrientation(display: Display?): String {
        return when (display?.rotation) {
            /* Portrait rotation (0) */
            Surface.ROTATION_0 -> "portrait"

            /* Landscape rotation (90) */
            Surface.ROTATION_90 -> "landscape_right"

            /* Upside down rotation (180) */
            Surface.ROTATION_180 -> "portrait_upside_down"

            /* Landscape rotation (270) */
            Surface.ROTATION_270 -> "landscape_left"

            // no display or unknown rotation
            else -> "PORTRAIT_NORMAL"
        }
    }

    override fun capture(): ModelListWrapper<ScreenInfoModel> {
        val screenInfoList = ArrayList<ScreenInfoModel>()

        val metrics = DisplayMetrics()
        // If the cast yields null, the !! throws and the catch falls back to a one-element list
        // holding the default display, which may itself be null; any other exception from the
        // lookup takes the same path.
        val displays: List<Display?> = try {
            val displayManager =
                MMECore.instance.appContext.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
            displayManager!!.displays.toList()
        } catch (e: Exception) {
            val windowManager =
                MMECore.instance.appContext.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            listOf(windowManager?.defaultDisplay)
        }

        // Every display is measured into the one metrics object, so its values must be read within
        // the same iteration, before the next display overwrites them.
        displays.forEach { display ->
            display?.getRealMetrics(metrics)

            // Real metrics include system decorations, so this is the full display size used for
            // the bounds fields.
            val realSize = Point(metrics.widthPixels, metrics.heightPixels)

            //height of the action bar:
            val statusBarHeight =
                run {
                    // Resolves the theme's actionBarSize against the app context, with -1 as the
                    // fallback when no dimension is found; the TypedArray is recycled before the
                    // value leaves the block.
                    val attrs = intArrayOf(R.attr.actionBarSize)
                    val typedArray =
                        MMECore.instance.appContext.obtainStyledAttributes(attrs)
                    val size = typedArray.getDimensionPixelSize(0, -1)
                    typedArray.recycle()
                    size
                }
            val appSize =
                run {
                    // Only a positive size is subtracted: heightPixels 2400 with a size of 168
                    // gives a height of 2232, while -1 leaves 2400.
                    if (statusBarHeight > 0)
                        metrics.heightPixels - statusBarHeight
                    else
                        metrics.heightPixels
                }
            val nightMode =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val currentNightMode: Int =
                        MMECore.instance.appContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                    when (currentNightMode) {
                        Configuration.UI_MODE_NIGHT_NO -> {
                            // Night mode is not active, we're using the light theme
                            "nightmode_disabled"
                        }
                        Configuration.UI_MODE_NIGHT_YES -> {
                            // Night mode is active, we're using dark theme
                            "nightmode_enabled"
                        }
                        else -> {
                            "nightmode_undefined"
                        }
                    }
                } else {
                    null
                }
            screenInfoList.add(
                ScreenInfoModel(
                    boundsHeight = realSize.y,
                    boundsWidth = realSize.x,
                    height = appSize,
                    width = metrics.widthPixels,
                    orientation = getOrientation(display),
                    density = metrics.densityDpi,
                    densityDpi = metrics.density,
                    scaledDensity = metrics.scaledDensity,
                    xdpi =  metrics.xdpi,
                    ydpi = metrics.ydpi,
                    userInterfaceStyle = nightMode
                )
            )
        }
        return ModelListWrapper(screenInfoList)
    }

    /**
     * Identifies this collector as Snapshots.SCREEN, the constant that SnapshotRepository.get maps
     * to this object.
     */
    override fun getSnapshotType(): Snapshots {
        return Snapshots.SCREEN
    }
}
