/*
 * A horizontal picker: the minus and plus buttons call step, which clamps the new count into [min,
 * max], shows it through setValue and then tells the listener. setValue and the bound setters only
 * update the display and the enabled state of the buttons, so code that sets them is not reported
 * to the listener.
 */
package com.drarelio.android.widgets.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A passenger count picker: a minus button, the count and a plus button. The buttons step the
 * count within [min, max] and tell the listener; setting the value in code tells no one.
 */
public class PaxNumberPicker extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(PaxNumberPicker picker, int newVal);
    }

    private final Button mMinus;
    private final Button mPlus;
    private final TextView mValueText;
    /**
     * The range defaults to 0 up to Integer.MAX_VALUE until the setters narrow it.
     */
    private int mMinValue = 0;
    private int mMaxValue = Integer.MAX_VALUE;
    private int mValue = 0;
    private OnValueChangeListener mListener;

    public PaxNumberPicker(Context context) {
        this(context, null);
    }

    public PaxNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mMinus = new Button(context);
        mMinus.setText("-");
        mValueText = new TextView(context);
        mValueText.setGravity(Gravity.CENTER);
        mPlus = new Button(context);
        mPlus.setText("+");
        addView(mMinus);
        // The count takes all remaining width between the buttons, with weight 1 and width 0.
        addView(mValueText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(mPlus);
        mMinus.setOnClickListener(v -> step(-1));
        mPlus.setOnClickListener(v -> step(1));
        // Sets the initial button state: with value 0 at min 0, minus starts disabled.
        updateIndicators();
    }

    private void step(int delta) {
        // Clamps the step into range: with min 0, max 9 and value 9, plus gives 9, so nothing
        // changes and the listener is not called.
        int newVal = Math.max(mMinValue, Math.min(mMaxValue, mValue + delta));
        if (newVal != mValue) {
            setValue(newVal);
            if (mListener != null) {
                mListener.onValueChange(this, newVal);
            }
        }
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Stores the value as given, without clamping, and refreshes the text and buttons.
     */
    public void setValue(int value) {
        mValue = value;
        mValueText.setText(String.valueOf(value));
        updateIndicators();
    }

    public int getMinValue() {
        return mMinValue;
    }

    /**
     * Changing a bound only re-enables or disables the buttons; the current value is kept even if
     * it is now out of range.
     */
    public void setMinValue(int minValue) {
        mMinValue = minValue;
        updateIndicators();
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        updateIndicators();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    /** Enables minus and plus only while the count can still go down or up. */
    public void updateIndicators() {
        mMinus.setEnabled(mValue > mMinValue);
        mPlus.setEnabled(mValue < mMaxValue);
    }
}
