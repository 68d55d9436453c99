/*
 * A fixed-size card for a pager item that paints its own background: a rounded rectangle, and,
 * when selected, a triangle pointing down below its center. init reads the sizes and colors from
 * resources. onMeasure forces the measured size to those values. setIsSelected switches the single
 * shared paint between the default and selected colors and asks for a redraw, so the rectangle and
 * triangle always share one color.
 */
package com.drarelio.android.widgets.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarelio.android.R;

public class CustomRelativeLayout extends RelativeLayout {
    /**
     * Exact size in pixels from dimension resources; onMeasure uses these and ignores the parent's
     * measure specs.
     */
    private int mWidth, mHeight;
    /**
     * Triangle geometry in pixels; its height is kept free as a strip at the bottom of the canvas.
     */
    private int mTriangleHeight, mTriangleBase;
    private int mColorBgDefault, mColorBgSelected;
    // Paint for the rounded background and the selection triangle
    protected Paint mPaint;
    private boolean isSelected;

    public CustomRelativeLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRelativeLayout(Context context) {
        super(context);
        init();
    }

    private void drawBackground(Canvas canvas) {
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();

        // The rectangle stops mTriangleHeight above the bottom so the triangle fits in the strip
        // left below it; the corners use a 10 px radius.
        canvas.drawRoundRect(new RectF(0, 0, width, height - mTriangleHeight),
                10f, 10f, mPaint);

        if (isSelected) {
            Point topRight, bottom, topLeft;

            // Example: width 200, height 120, base 40 and triangle height 20 give topRight
            // (120,100), bottom (100,120) and topLeft (80,100).
            int mCenter = width / 2;
            topRight = new Point(mCenter + mTriangleBase / 2, height
                    - mTriangleHeight);
            bottom = new Point(mCenter, height);
            topLeft = new Point(mCenter - mTriangleBase / 2, height
                    - mTriangleHeight);
            Path path = new Path();
            path.lineTo(topRight.x, topRight.y);
            path.lineTo(bottom.x, bottom.y);
            path.lineTo(topLeft.x, topLeft.y);
            path.lineTo(topRight.x, topRight.y);
            canvas.drawPath(path, mPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(mHeight, View.MeasureSpec.EXACTLY));
    }

    private void init() {
        mWidth = (int) getResources().getDimension(
                R.dimen.select_flight_viewpager_item_width);
        mHeight = (int) getResources().getDimension(
                R.dimen.select_flight_viewpager_height);
        mTriangleHeight = (int) getResources()
                .getDimension(
                        R.dimen.select_flight_viewpager_item_triangle_height);
        mTriangleBase = (int) getResources()
                .getDimension(
                        R.dimen.select_flight_viewpager_item_triangle_base);
        mColorBgDefault = getResources().getColor(
                R.color.select_flight_pager_item_default);
        mColorBgSelected = getResources().getColor(R.color.hk_purple);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColorBgDefault);
        // A ViewGroup skips onDraw by default; clearing this flag lets onDraw, and so
        // drawBackground, run.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Children are drawn later, in dispatchDraw, so they stay on top of this background.
        super.onDraw(canvas);
        drawBackground(canvas);
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
        if (isSelected) {
            mPaint.setColor(mColorBgSelected);
        } else {
            mPaint.setColor(mColorBgDefault);
        }
        invalidate();
    }

}
