package com.drarelio.android.widgets.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.drarelio.android.R;

/**
 * Always takes a fixed size from the display, whatever the parent asks. The width is the display
 * width, and the height is 9:16 of it up to a cap.
 */
public class ScaledImageView extends ImageView {

    private int mWidth;
    private int mHeight;

    /**
     * Class constructor.
     *
     * @param context Context to display in
     */
    public ScaledImageView(final Context context) {
        super(context);

        init(null);
    }

    private void init(final AttributeSet attrs) {
        // The default divisor of 1 keeps the full display width. On tablets the divisor must not
        // be 0, or the integer division throws.
        int deviceWidthDiv = 1;

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.ScaledImageView, 0, 0);

            if (a != null) {
                // index 0: divisor applied to the device width on tablets
                deviceWidthDiv = a.getInteger(0, 1);
                a.recycle();
            }
        }


        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        if(isTablet) {
            mWidth = size.x / deviceWidthDiv;
        } else {
            mWidth = size.x;
        }

        // The factor 0.5625 is 9/16, and the cast truncates. For example, a width of 1080 gives
        // 607.
        mHeight = (int) (mWidth * 0.5625);

        int maxHeight = getResources().getDimensionPixelSize(R.dimen.home_pager_height);
        // Only the height is capped, so a capped view is wider than 16:9.
        mHeight = Math.min(mHeight, maxHeight);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The measure specs are ignored, so the parent's constraints never change this size.
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Class constructor.
     *
     * @param context   The {@link Context} to use.
     * @param attrs     The attributes of the XML tag that is inflating the view.
     */
    public ScaledImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Class constructor.
     *
     * @param context   The {@link Context} to use.
     * @param attrs     The attributes of the XML tag that is inflating the view.
     * @param defStyle  The style for this view.
     */
    public ScaledImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }
}
