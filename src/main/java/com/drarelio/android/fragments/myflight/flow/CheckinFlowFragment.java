/*
 * Check-in flow: PASSENGER, ADDONS, PAYMENT, then HAZMAT. From HAZMAT, the next step starts the
 * check-in task instead of showing a fragment. The hazmat fragment is built in the base class from
 * the first selected check-in journey, so that selection must exist before PAYMENT advances.
 */
package com.drarelio.android.fragments.myflight.flow;

import android.os.AsyncTask;

import com.drarelio.android.async.checkin.CheckinPassengerTask;
import com.drarelio.android.booking.models.EBookingState;
import com.drarelio.android.booking.progressview.BaseProgressView;
import com.drarelio.android.booking.progressview.CheckinProgressView;

public class CheckinFlowFragment extends BaseMyFlightFlowFragment {

    public static final String TAG = "CheckinFlowFragment";

    /**
     * Starts the check-in on the thread pool; this method does not change mCurrentState itself.
     */
    private void processCheckin() {
        new CheckinPassengerTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected BaseProgressView getBookingProgressLayout() {
        return new CheckinProgressView(getActivity());
    }

    @Override
    protected EBookingState getInitState() {
        return EBookingState.PASSENGER;
    }

    @Override
    public void goNextStep() {
        switch (mCurrentState) {
            case PASSENGER:
                showFragment(EBookingState.ADDONS, true);
                break;
            case ADDONS:
                showFragment(EBookingState.PAYMENT, true);
                break;
            case PAYMENT:
                // PAYMENT leads to HAZMAT, not CONFIRMATION, in this flow.
                showFragment(EBookingState.HAZMAT, true);
                break;
            case HAZMAT:
                processCheckin();
                break;

        }
    }

    @Override
    public void goPreviousStep() {
        switch (mCurrentState) {
            case ADDONS:
                showFragment(EBookingState.PASSENGER, true);
                break;
            case PAYMENT:
                // As in the other flows, back from PAYMENT refetches the add-on data instead of
                // simply showing the earlier fragment.
                reloadAddons();
                break;
            case PASSENGER:
                restartFlow();
                break;
            // Back from HAZMAT restarts the flow rather than returning to PAYMENT.
            case HAZMAT:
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
        // The cart is shown in every state except HAZMAT, the last state this flow's goNextStep
        // shows.
        return !mCurrentState.equals(EBookingState.HAZMAT);
    }
}
