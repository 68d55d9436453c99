/*
 * Draws a strip of column labels. Each draw first fills the view with the background colour, then
 * writes each header's indicator text on one baseline at an x taken from the header's float value.
 * setContent only stores the list, so callers must trigger a redraw themselves.
 */
package com.drarelio.android.ui.base.seatpickerview

import android.content.Context
import android.graphics.Canvas
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.seatmap.SeatPickerHeader

class SeatPickerInnerHeader(context: Context?, attributeSet: AttributeSet?) : View(context, attributeSet) {
    /**
     * Holds a colour resource id, not a colour value, because onDraw resolves it through
     * ResourcesCompat.getColor on every draw.
     */
    @set:JvmName("setBackgroundColorRes")
    var backgroundColor: Int = 0
    var columnWidth: Float = 0f
    private var content: List<SeatPickerHeader>? = null

    var textBaselineY: Float = 20.0f
    var textOffsetX: Float = 25.0f
    /**
     * Must be set before any draw that has content, since onDraw dereferences it with !!.
     */
    var textPaint: TextPaint? = null



    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(ResourcesCompat.getColor(resources, backgroundColor, null))

        content?.forEach {
            // For example, floatValue 3 with columnWidth 40 and textOffsetX 25 draws at x = 25 +
            // 40 × 3 = 145.
            canvas.drawText(it.indicator, textOffsetX + columnWidth * it.floatValue, textBaselineY, textPaint!!)
        }
    }

    fun setContent(seatPickerHeaderObject: List<SeatPickerHeader>?) {
        content = seatPickerHeaderObject
    }
}
