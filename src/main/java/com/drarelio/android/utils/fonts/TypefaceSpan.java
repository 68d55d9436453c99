/*
 * Applies a cached asset font to spanned text, using TypefaceProvider so each span of a font
 * shares one Typeface.
 */
package com.drarelio.android.utils.fonts;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text in one of the app's asset fonts.
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private final android.graphics.Typeface mTypeface;

    public TypefaceSpan(Context context, String fontName) {
        mTypeface = TypefaceProvider.getTypeFace(context, fontName);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Setting the font at measure time too keeps the measured width matching the drawn text.
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        paint.setTypeface(mTypeface);
        // The subpixel flag is added with OR, so the paint's other flags stay set.
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
