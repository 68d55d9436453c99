/*
 * Three-step bar for changing a flight: select flight, add-ons and payment. Search and passenger
 * tabs are hidden, and the line moves in roughly thirds of the screen width. The add-ons tab can
 * be shown or removed at runtime.
 */
package com.drarelio.android.booking.progressview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drarelio.android.booking.models.EBookingState;

public class ChangeFlightProgressView extends BaseProgressView implements View.OnClickListener {

    public ChangeFlightProgressView(Context context) {
        super(context);
    }

    public ChangeFlightProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeFlightProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initTabs() {
        // Hidden tabs take no space; the three remaining tabs each get a click handler.
        mTabSearchFlight.setVisibility(View.GONE);
        mTabPassenger.setVisibility(View.GONE);
        mTabSelectFlight.setOnClickListener(this);
        mTabAddons.setOnClickListener(this);
        mTabPayment.setOnClickListener(this);
    }

    @Override
    protected void moveIndicator(EBookingState bookingState, boolean shouldAnimateProgress) {
        int width;
        // Integer math truncates: with screenWidth 1080, SELECT_FLIGHT gives 36720/100 = 367 and
        // ADDONS gives 72360/100 = 723. CONFIRMATION uses the payment width, and any other state
        // leaves the line as it is.
        switch (bookingState) {
            case SELECT_FLIGHT:
                width = screenWidth * 34 / 100;
                setBookingIndicator(EBookingState.SELECT_FLIGHT, width, shouldAnimateProgress);
                break;
            case ADDONS:
                width = screenWidth * 67 / 100;
                setBookingIndicator(EBookingState.ADDONS, width, shouldAnimateProgress);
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
        setStateWithoutAnimation(EBookingState.SELECT_FLIGHT);
    }

    /**
     * Switches only the add-ons tab's visibility. The widths in moveIndicator stay fixed at 34 and
     * 67 percent either way.
     */
    public void toggleCartTab (boolean enable){
        if (enable){
            mTabAddons.setVisibility(View.VISIBLE);
        } else {
            mTabAddons.setVisibility(View.GONE);
        }
    }
}
