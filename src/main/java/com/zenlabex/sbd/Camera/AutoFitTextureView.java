/*
 * Measures a TextureView to the smallest size with the set aspect ratio that still covers the
 * space offered by the measure specs, overflowing one dimension instead of letterboxing.
 */
package com.zenlabex.sbd.Camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

/**
 * A {@link TextureView} that can be fit to a specified aspect ratio.
 */
public class AutoFitTextureView extends TextureView {

    public int aspectWidth = 0;
    public int aspectHeight = 0;

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // A zero in either field turns the ratio off, and the specs' sizes are used as given.
        if (0 == aspectWidth || 0 == aspectHeight) {
            setMeasuredDimension(width, height);
        } else {
            // Integer math, truncating. With 1080x1920 and a 3:4 ratio, 1080 is not above 1440, so
            // the view is measured 1440x1920.
            if (width > height * aspectWidth / aspectHeight) {
                setMeasuredDimension(width, width * aspectHeight / aspectWidth);
            } else {
                setMeasuredDimension(height * aspectWidth / aspectHeight, height);
            }
        }
    }

}
