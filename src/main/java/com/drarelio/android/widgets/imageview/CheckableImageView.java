package com.drarelio.android.widgets.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * Simple image view which just implements the {@link android.widget.Checkable} interface
 *
 */
public class CheckableImageView extends ImageView implements Checkable {


    private boolean mChecked;
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    /**
     * Class constructor.
     *
     * @param context The {@link Context} to use.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public CheckableImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public int[] onCreateDrawableState(final int extraSpace) {
        // Reserves one extra slot so mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

    @Override
    public void setChecked(final boolean checked) {
        // Setting the same value returns early and skips a drawable refresh.
        if (mChecked == checked) {
            return;
        }

        mChecked = checked;
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

}
