/*
 * Crops a Picasso-loaded bitmap to a centred square and draws it through a shader into a circle on
 * a new transparent bitmap, recycling both inputs.
 */
package com.drarelio.android.utils.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Crops a loaded image to the largest centred circle, for round thumbnails.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        // The square side is the shorter edge: a 300×200 image gives size 200, x = 50 and y = 0,
        // so the middle 200×200 is kept.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap square = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap may return the source itself when no cropping is needed; recycling it then
        // would destroy the bitmap still in use.
        if (square != source) {
            source.recycle();
        }
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // A 200-pixel square gives radius 100, centred at (100, 100), so the circle touches all
        // four edges.
        float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);
        square.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso uses this key to cache the transformed image apart from the untransformed one.
        return "circle";
    }
}
