/*
 * Passenger change flow with no add-ons step: PASSENGER, then PAYMENT, then CONFIRMATION. Back
 * from PAYMENT returns straight to PASSENGER with showFragment, and back from the first or last
 * state restarts the flow.
 */
package com.drarelio.android.fragments.myflight.flow;

import com.drarelio.android.booking.models.EBookingState;
import com.drarelio.android.booking.progressview.BaseProgressView;
import com.drarelio.android.booking.progressview.ChangePassengerProgressView;

public class ChangePassengerFlowFragment extends BaseMyFlightFlowFragment {
    @Override
    protected BaseProgressView getBookingProgressLayout() {
        return new ChangePassengerProgressView(getActivity());
    }

    @Override
    protected EBookingState getInitState() {
        return EBookingState.PASSENGER;
    }

    @Override
    public void goNextStep() {
        // Only PASSENGER and PAYMENT advance; any other state leaves the flow where it is.
        switch (mCurrentState) {
            case PASSENGER:
                showFragment(EBookingState.PAYMENT, true);
                break;

            case PAYMENT:
                showFragment(EBookingState.CONFIRMATION, true);
                break;
        }
    }

    @Override
    public void goPreviousStep() {
        switch (mCurrentState) {
            case PASSENGER:
                restartFlow();
                break;

            case PAYMENT:
                // No reload task is needed here, because this flow never shows the add-ons step.
                showFragment(EBookingState.PASSENGER, true);
                break;

            case CONFIRMATION:
                restartFlow();
                break;
        }
    }

    @Override
    public void toggleCart(boolean bHide) {
        //stub method
    }

    @Override
    public String getTMAAnalyticsPageName() {
        return null;
    }

    @Override
    protected boolean isShoppingCartShowInCurrentState() {
        // The cart is shown in every state except CONFIRMATION.
        return !mCurrentState.equals(EBookingState.CONFIRMATION);
    }
}
