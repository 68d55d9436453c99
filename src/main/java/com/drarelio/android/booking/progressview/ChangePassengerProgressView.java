/*
 * Two-step bar for changing passengers. Only the passenger and payment tabs stay in the layout,
 * and the line covers half the screen at passenger and the full width at payment or confirmation.
 */
package com.drarelio.android.booking.progressview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drarelio.android.booking.models.EBookingState;

public class ChangePassengerProgressView extends BaseProgressView implements View.OnClickListener {

    public ChangePassengerProgressView(Context context) {
        super(context);
    }

    public ChangePassengerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangePassengerProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initTabs() {
        // GONE takes these three tabs out of layout; the passenger and payment tabs are the
        // clickable ones.
        mTabSearchFlight.setVisibility(View.GONE);
        mTabSelectFlight.setVisibility(View.GONE);
        mTabAddons.setVisibility(View.GONE);
        mTabPassenger.setOnClickListener(this);
        mTabPayment.setOnClickListener(this);
    }

    @Override
    protected void moveIndicator(EBookingState bookingState, boolean shouldAnimateProgress) {
        int width;
        // With screenWidth 1080, PASSENGER gives 540. CONFIRMATION maps to the payment width, and
        // other states leave the line unchanged.
        switch (bookingState) {
            case PASSENGER:
                width = screenWidth * 50 / 100;
                setBookingIndicator(EBookingState.PASSENGER, width, shouldAnimateProgress);
                break;
            case PAYMENT:
            case CONFIRMATION:
                width = screenWidth;
                setBookingIndicator(EBookingState.PAYMENT, width, shouldAnimateProgress);
                break;
        }
    }

    @Override
    protected void setInitState() {
        // Starts at the passenger step without animation.
        setStateWithoutAnimation(EBookingState.PASSENGER);
    }
}
