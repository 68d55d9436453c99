/*
 * Covers the whole view with a translucent near-black layer, then erases the cutout rectangle with
 * a CLEAR transfer mode so the content beneath shows through.
 */
package com.zenlabex.sbd.Camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims the whole view except for a transparent cut-out rectangle.
 */
public class Overlay extends View {
    public final Paint backgroundPaint = new Paint();
    public final Paint clearPaint = new Paint();
    public Rect cutoutRect = new Rect(0, 0, 0, 0);
    public final PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public Overlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Draws into a software layer so the CLEAR pass erases pixels in this view's own layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        backgroundPaint.setColor(Color.rgb(15, 15, 15));
        // 190 of 255 is about 75% opacity.
        backgroundPaint.setAlpha(190);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), backgroundPaint);

        clearPaint.setAlpha(255);
        clearPaint.setXfermode(clearXfermode);
        canvas.drawRect(cutoutRect, clearPaint);
    }

    public void setRect(Rect rect) {
        // Keeps the given Rect object itself and does not invalidate, so the new cutout appears on
        // the next draw.
        cutoutRect = rect;
    }
}
