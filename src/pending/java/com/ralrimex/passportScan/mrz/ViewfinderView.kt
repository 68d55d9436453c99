package com.ralrimex.passportScan.mrz

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.ralrimex.passportScan.mrz.ocr.RecognizedText
import scan.mrz.core.ScanState
import scan.mrz.core.camera.CameraManager

class ViewfinderView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * Gets the camera manager.
     *
     * @return the camera manager
     */
    /**
     * Sets the camera manager.
     *
     * @param cameraManager the new camera manager
     */
    var cameraManager: CameraManager? = null
    internal var resultText: RecognizedText? = null
    internal var words: List<String>? = null
    internal var regionBoundingBoxes: List<Rect>? = null
    internal var textlineBoundingBoxes: List<Rect>? = null
    internal var stripBoundingBoxes: List<Rect>? = null
    internal var wordBoundingBoxes: List<Rect>? = null
    internal var characterBoundingBoxes: List<Rect>? = null
    private val drawer: ViewfinderDrawer = ViewfinderDrawer(context)

    /**
     * Redraw viewfinder to reflect changes to states.
     */
    fun redraw() {
        // invalidate() only schedules onDraw; it must be called on the UI thread, and other
        // threads need postInvalidate().
        invalidate()
    }

    /**
     * Clear result text.
     */
    fun clearResultText() {
        // This does not repaint; call redraw() to have the change drawn.
        resultText = null
    }

    /**
     * Set bitmap for drawing.
     */
    fun setBitmap(bitmap: Bitmap?) {
        drawer.setBitmap(bitmap)
    }

    /**
     * Set result text.
     *
     * @param recognizedText The result text
     */
    fun setResultText(recognizedText: RecognizedText) {
        // This does not repaint either; redraw() must follow.
        resultText = recognizedText
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn until the drawer is ready for this canvas
        if (!drawer.prepare(canvas, cameraManager)) {
            return
        }

        // Draw bounding box
        OverlayPainter.drawRegions(drawer)
        // Later layers paint over earlier ones, so boxes cover regions, and the MRZ line and
        // result text sit on top.
        OverlayPainter.drawBoundingBoxes(drawer)

        // Draw mrz line
        OverlayPainter.drawMrzLine(drawer)

        // Draw result text
        OverlayPainter.drawResult(this, drawer, ScanState.instance.current())
    }
}
