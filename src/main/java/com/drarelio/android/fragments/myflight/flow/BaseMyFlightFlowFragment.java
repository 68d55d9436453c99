/*
 * Shared base for the post-booking flows. It receives the booking service and my-flight session by
 * injection, maps each booking state to the fragment shown for it, and routes back presses and
 * progress-tab taps through the step methods. Injection happens in onActivityCreated before the
 * first fragment is shown, so getFragmentForState and getBookingSession rely on that order.
 * Subclasses supply the first state, the progress view and the next and previous transitions.
 */
package com.drarelio.android.fragments.myflight.flow;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.drarelio.android.HKApplication;
import com.drarelio.android.async.booking.addons.ReloadAddonStepTask;
import com.drarelio.android.booking.models.EBookingState;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.MyFlightSession;
import com.drarelio.android.fragments.booking.addons.AddonsFragment;
import com.drarelio.android.fragments.booking.confirmation.ConfirmationFragment;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.drarelio.android.fragments.booking.hazmat.HazmatFragment;
import com.drarelio.android.fragments.booking.passengers.PassengersFragment;
import com.drarelio.android.fragments.booking.payment.PaymentFragment;
import com.drarelio.android.fragments.booking.selectflight.SelectFlightFragment;

import javax.inject.Inject;

public abstract class BaseMyFlightFlowFragment extends BaseFlowFragment {

    @Inject
    BookingService mBookingService;
    @Inject
    MyFlightSession mMyFlightSession;

    @Override
    public BookingService getBookingService() {
        return mBookingService;
    }

    @Override
    protected Fragment getFragmentForState(EBookingState state) {
        switch (state) {
            case SELECT_FLIGHT:
                return new SelectFlightFragment();
            case PASSENGER:
                return new PassengersFragment();
            case ADDONS:
                // The pending add-on category is read once and then reset to -1, so it applies
                // only to this ADDONS fragment; a later entry gets -1 unless the session is set
                // again first.
                int addonCategory = mMyFlightSession.getSelectedAddonCategory();
                mMyFlightSession.setSelectedAddonCategory(-1);
                return AddonsFragment.newInstance(addonCategory);
            case PAYMENT:
                return new PaymentFragment();
            case CONFIRMATION:
                return ConfirmationFragment.newInstance(getBookingSession().getBooking());
            case HAZMAT:
                // Requires at least one selected check-in journey; only the first one is passed to
                // the hazmat screen.
                return  HazmatFragment.newInstance(getBookingSession().getSelectedCheckinJourney().get(0));
            default:
                // States not listed here yield null.
                return null;
        }
    }

    @Override
    public void goToStep(EBookingState state) {
        showFragment(state, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        HKApplication app = (HKApplication) getActivity().getApplication();
        // Fields must be injected before showInitFragment, because building the first fragment can
        // read mMyFlightSession.
        app.getComponent().inject(this);
        showInitFragment();
    }

    @Override
    public void onBackPressed() {
        goPreviousStep();
    }

    @Override
    public String getTMAAnalyticsPageName() {
        return null;
    }

    @Override
    public void onTabClicked(EBookingState tappedState) {

        //From Payment, go back to Add-ons will fetch again all the add-ons related data.
        if (mCurrentState == EBookingState.PAYMENT && tappedState == EBookingState.ADDONS) {

            // Returning here skips the backward-tab rule below, so the add-ons step is rebuilt by
            // the reload task instead of goToStep.
            reloadAddons();
            return;
        }

        //Only allow if the current state is not yet confirmed and the tab tapped is before the current state.
        if (tappedState.compareTo(mCurrentState) < 0 && mCurrentState.compareTo(EBookingState.CONFIRMATION) < 0) {
            // compareTo uses the enum's declaration order. Taps on the current state or a later
            // one do nothing, and once the flow is at CONFIRMATION or any later state every tap is
            // ignored.
            goToStep(tappedState);
        }
    }

    protected void reloadAddons() {

        // Runs on the shared thread pool rather than AsyncTask's serial executor, so it does not
        // queue behind other tasks.
        new ReloadAddonStepTask(this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public MyFlightSession getBookingSession() {
        return mMyFlightSession;
    }
}
