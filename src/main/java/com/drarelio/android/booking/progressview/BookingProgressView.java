/*
 * Full booking progress bar. The line grows in fifths of the screen width across search, select,
 * passenger, add-ons and payment. It starts at search with no animation.
 */
package com.drarelio.android.booking.progressview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drarelio.android.booking.models.EBookingState;

public class BookingProgressView extends BaseProgressView implements View.OnClickListener {

    public BookingProgressView(Context context) {
        super(context);
    }

    public BookingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initTabs() {
        // Together with the payment handler set in the base class, these five tabs report clicks;
        // the hazmat tab gets no handler here.
        mTabSearchFlight.setOnClickListener(this);
        mTabSelectFlight.setOnClickListener(this);
        mTabPassenger.setOnClickListener(this);
        mTabAddons.setOnClickListener(this);
    }

    @Override
    protected void moveIndicator(EBookingState bookingState, boolean shouldAnimateProgress) {
        int width;
        // Multiplying before dividing keeps integer precision: with screenWidth 1080, PASSENGER
        // gives 1080*60/100 = 648 and ADDONS gives 864. HAZMAT and CONFIRMATION have no case, so
        // the line keeps its current width.
        switch (bookingState) {
            case SEARCH_FLIGHT:
                width = screenWidth * 20 / 100;
                setBookingIndicator(EBookingState.SEARCH_FLIGHT, width, shouldAnimateProgress);
                break;
            case SELECT_FLIGHT:
                width = screenWidth * 40 / 100;
                setBookingIndicator(EBookingState.SELECT_FLIGHT, width, shouldAnimateProgress);
                break;
            case PASSENGER:
                width = screenWidth * 60 / 100;
                setBookingIndicator(EBookingState.PASSENGER, width, shouldAnimateProgress);
                break;
            case ADDONS:
                width = screenWidth * 80 / 100;
                setBookingIndicator(EBookingState.ADDONS, width, shouldAnimateProgress);
                break;
            case PAYMENT:
                width = screenWidth;
                setBookingIndicator(EBookingState.PAYMENT, width, shouldAnimateProgress);
                break;
        }
    }

    @Override
    protected void setInitState() {
        // Starts at the first step without animation, which also sets the saved state.
        setStateWithoutAnimation(EBookingState.SEARCH_FLIGHT);
    }
}
