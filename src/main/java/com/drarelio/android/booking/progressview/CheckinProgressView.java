/*
 * Four-step check-in bar: passenger, add-ons, payment and hazmat, with search and select hidden.
 * The line grows in quarters of the screen width, so hazmat is the final, full-width step. It
 * starts at passenger.
 */
package com.drarelio.android.booking.progressview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drarelio.android.booking.models.EBookingState;

public class CheckinProgressView extends BaseProgressView implements View.OnClickListener {

    public CheckinProgressView(Context context) {
        super(context);
    }

    public CheckinProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckinProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initTabs() {
        mTabSearchFlight.setVisibility(View.GONE);
        mTabSelectFlight.setVisibility(View.GONE);
        // This view shows the hazmat tab explicitly and makes it clickable along with the other
        // three remaining tabs.
        mTabHazmat.setVisibility(View.VISIBLE);
        mTabPassenger.setOnClickListener(this);
        mTabAddons.setOnClickListener(this);
        mTabPayment.setOnClickListener(this);
        mTabHazmat.setOnClickListener(this);
    }

    @Override
    protected void moveIndicator(EBookingState bookingState, boolean shouldAnimateProgress) {
        int width;
        // Quarters of the width: with screenWidth 1080, PASSENGER gives 270, ADDONS 540 and
        // PAYMENT 810. HAZMAT fills the screen. CONFIRMATION and states without a case leave the
        // line unchanged.
        switch (bookingState) {
            case PASSENGER:
                width = screenWidth * 25 / 100;
                setBookingIndicator(EBookingState.PASSENGER, width, shouldAnimateProgress);
                break;
            case ADDONS:
                width = screenWidth * 50 / 100;
                setBookingIndicator(EBookingState.ADDONS, width, shouldAnimateProgress);
                break;
            case PAYMENT:
                width = screenWidth * 75 / 100;
                setBookingIndicator(EBookingState.PAYMENT, width, shouldAnimateProgress);
                break;
            case HAZMAT:
                width = screenWidth;
                setBookingIndicator(EBookingState.HAZMAT, width, shouldAnimateProgress);
                break;
        }
    }

    @Override
    protected void setInitState() {
        setStateWithoutAnimation(EBookingState.PASSENGER);
    }
}
