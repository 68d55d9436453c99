/*
 * Two-step bar for changing add-ons. The search, select and passenger tabs are hidden, and the
 * line fills half the screen at add-ons and the full width at payment or confirmation.
 */
package com.drarelio.android.booking.progressview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drarelio.android.booking.models.EBookingState;

public class ChangeAddonProgressView extends BaseProgressView implements View.OnClickListener {

    public ChangeAddonProgressView(Context context) {
        super(context);
    }

    public ChangeAddonProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeAddonProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initTabs() {
        // GONE removes these tabs from layout, not just from sight.
        mTabSearchFlight.setVisibility(View.GONE);
        mTabSelectFlight.setVisibility(View.GONE);
        mTabPassenger.setVisibility(View.GONE);
        mTabAddons.setOnClickListener(this);
        mTabPayment.setOnClickListener(this);
    }

    @Override
    protected void moveIndicator(EBookingState bookingState, boolean shouldAnimateProgress) {
        int width;
        // With screenWidth 1080, ADDONS gives 540. Other states, such as PASSENGER, leave the line
        // unchanged.
        switch (bookingState) {
            case ADDONS:
                width = screenWidth * 50 / 100;
                setBookingIndicator(EBookingState.ADDONS, width, shouldAnimateProgress);
                break;
            case PAYMENT:
            // CONFIRMATION shares the payment width and passes PAYMENT on, so the end-of-animation
            // highlight is the payment one.
            case CONFIRMATION:
                width = screenWidth;
                setBookingIndicator(EBookingState.PAYMENT, width, shouldAnimateProgress);
                break;
        }
    }

    @Override
    protected void setInitState() {
        setStateWithoutAnimation(EBookingState.ADDONS);
    }
}
