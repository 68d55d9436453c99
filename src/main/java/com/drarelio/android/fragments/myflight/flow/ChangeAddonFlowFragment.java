/*
 * Add-on change flow that starts on ADDONS and moves forward to PAYMENT and then CONFIRMATION.
 * Going back from ADDONS or CONFIRMATION restarts the whole flow, while going back from PAYMENT
 * reloads the add-on data through the base task.
 */
package com.drarelio.android.fragments.myflight.flow;

import com.drarelio.android.booking.models.EBookingState;
import com.drarelio.android.booking.progressview.BaseProgressView;
import com.drarelio.android.booking.progressview.ChangeAddonProgressView;

public class ChangeAddonFlowFragment extends BaseMyFlightFlowFragment {
    @Override
    protected BaseProgressView getBookingProgressLayout() {
        return new ChangeAddonProgressView(getActivity());
    }

    @Override
    protected EBookingState getInitState() {
        return EBookingState.ADDONS;
    }

    @Override
    public void goNextStep() {
        // Other states, including CONFIRMATION, have no next step, and calls there are ignored.
        switch (mCurrentState) {
            case ADDONS:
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
            case ADDONS:
                restartFlow();
                break;
            case PAYMENT:
                // Back from PAYMENT goes through the reload task rather than showFragment, so the
                // add-on data is fetched again.
                reloadAddons();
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
    protected boolean isShoppingCartShowInCurrentState() {
        // The cart is shown in every state except CONFIRMATION.
        return !mCurrentState.equals(EBookingState.CONFIRMATION);
    }
}
