/*
 * Flight change flow: SELECT_FLIGHT, then ADDONS, PAYMENT and CONFIRMATION. It keeps the progress
 * view it creates so that toggleCart can hide or show that view's cart tab. It records the choice
 * in isCartHidden, which decides where back from PAYMENT goes.
 */
package com.drarelio.android.fragments.myflight.flow;

import com.drarelio.android.booking.models.EBookingState;
import com.drarelio.android.booking.progressview.BaseProgressView;
import com.drarelio.android.booking.progressview.ChangeFlightProgressView;

public class ChangeFlightFlowFragment extends BaseMyFlightFlowFragment {

    /**
     * Null until getBookingProgressLayout runs; toggleCart dereferences it, so toggleCart must not
     * be called earlier.
     */
    private ChangeFlightProgressView progressView;

    @Override
    protected BaseProgressView getBookingProgressLayout() {

        progressView = new ChangeFlightProgressView(getActivity());
        return progressView;
    }

    @Override
    protected EBookingState getInitState() {
        return EBookingState.SELECT_FLIGHT;
    }

    @Override
    public void goNextStep() {
        switch (mCurrentState) {
            case SELECT_FLIGHT:
                showFragment(EBookingState.ADDONS, true);
                break;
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
            case SELECT_FLIGHT:
                restartFlow();
                break;
            case ADDONS:
                showFragment(EBookingState.SELECT_FLIGHT, true);
                break;
            case PAYMENT:
                // With the cart hidden, back skips the add-ons step and returns to flight
                // selection; otherwise the add-ons are reloaded.
                if (isCartHidden) {
                    showFragment(EBookingState.SELECT_FLIGHT, true);
                } else {
                    reloadAddons();
                }
                break;
            case CONFIRMATION:
                restartFlow();
                break;
        }
    }

    /**
     * Starts false, so back from PAYMENT reloads the add-ons unless toggleCart(true) has been
     * called.
     */
    private boolean isCartHidden = false;
    @Override
    public void toggleCart(boolean bHide) {

        // The tab visibility passed is the inverse of bHide: bHide true hides the tab and bHide
        // false shows it.
        if(bHide) {
            isCartHidden = true;
            progressView.toggleCartTab(false);
        }
        else {
            isCartHidden = false;
            progressView.toggleCartTab(true);
        }
    }

    @Override
    protected boolean isShoppingCartShowInCurrentState() {
        return !mCurrentState.equals(EBookingState.CONFIRMATION);
    }
}
