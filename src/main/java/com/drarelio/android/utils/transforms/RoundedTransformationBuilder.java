/*
 * Configures, then builds, a Picasso transformation that redraws the image through a shader into a
 * rounded rectangle or an oval. build captures the radius and the oval choice, so later builder
 * calls leave built transformations unchanged.
 */
package com.drarelio.android.utils.transforms;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Builds a Picasso transformation that draws the loaded image with rounded corners, or as an oval.
 */
public class RoundedTransformationBuilder {

    /**
     * Starts at 0, which draws square corners until cornerRadius is set.
     */
    private float cornerRadius;
    private boolean oval;

    public RoundedTransformationBuilder cornerRadius(int radius) {
        this.cornerRadius = radius;
        return this;
    }

    /**
     * When true, the oval fills the image's bounds and the corner radius is ignored.
     */
    public RoundedTransformationBuilder oval(boolean oval) {
        this.oval = oval;
        return this;
    }

    public Transformation build() {
        final float radius = cornerRadius;
        final boolean isOval = oval;
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // The output keeps the source's size; outside the shape its pixels stay
                // transparent.
                Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
                Canvas canvas = new Canvas(output);
                if (isOval) {
                    canvas.drawOval(rect, paint);
                } else {
                    // The same radius is used on both axes, so each corner is a quarter circle.
                    canvas.drawRoundRect(rect, radius, radius, paint);
                }
                if (output != source) {
                    // Picasso expects a transformation to recycle the source when it returns a
                    // different bitmap.
                    source.recycle();
                }
                return output;
            }

            @Override
            public String key() {
                // The radius and the oval flag are in the key, so images transformed in different
                // ways are cached apart.
                return "rounded(r=" + radius + ", oval=" + isOval + ")";
            }
        };
    }
}
