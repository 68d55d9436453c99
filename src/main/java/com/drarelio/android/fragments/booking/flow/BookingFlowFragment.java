/*
 * Implements the booking flow: it maps each step from SEARCH_FLIGHT to CONFIRMATION to its
 * fragment and builds forward, backward, tab and back-button navigation on top of showFragment.
 * The session and service are injected in onActivityCreated, which must happen before
 * showInitFragment and any call to getBookingSession. Going back from PAYMENT, by the back button
 * or the ADDONS tab, runs ReloadAddonStepTask instead of switching directly, and a return to
 * search restarts the whole flow.
 */
package com.drarelio.android.fragments.booking.flow;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.drarelio.android.HKApplication;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.async.booking.addons.ReloadAddonStepTask;
import com.drarelio.android.booking.models.EBookingState;
import com.drarelio.android.booking.progressview.BaseProgressView;
import com.drarelio.android.booking.progressview.BookingProgressView;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.fragments.booking.addons.AddonsFragment;
import com.drarelio.android.fragments.booking.confirmation.ConfirmationFragment;
import com.drarelio.android.fragments.booking.passengers.PassengersFragment;
import com.drarelio.android.fragments.booking.payment.PaymentFragment;
import com.drarelio.android.fragments.booking.searchflight.SearchFlightFragment;
import com.drarelio.android.fragments.booking.selectflight.SelectFlightFragment;

public class BookingFlowFragment extends BaseFlowFragment {

    public static final String TAG = "BookingFlowFragment";

    /**
     * Assigned by BookingFlowFragment_MembersInjector, hence package-private; null until
     * onActivityCreated injects it.
     */
    BookingService mBookingService;

    /**
     * Injected with the service; getBookingSession returns null before that.
     */
    BookingSession mBookingSession;

    private void reloadAddons() {
        new ReloadAddonStepTask(this).execute();
    }

    @Override
    protected BaseProgressView getBookingProgressLayout() {
        return new BookingProgressView(getActivity());
    }

    @Override
    public BookingService getBookingService() {
        return mBookingService;
    }

    @Override
    public BookingSession getBookingSession() {
        return mBookingSession;
    }

    @Override
    protected Fragment getFragmentForState(EBookingState currentState) {
        switch (currentState) {
            case SEARCH_FLIGHT:
                Fragment fragment = new SearchFlightFragment();

                // The search step receives this fragment's own arguments only when there are some.
                if (getArguments() != null && getArguments().size() > 0) {
                    fragment.setArguments(getArguments());
                }

                return fragment;
            case SELECT_FLIGHT:
                return new SelectFlightFragment();
            case PASSENGER:
                return new PassengersFragment();
            case ADDONS:
                return AddonsFragment.newInstance(-1);
            case PAYMENT:
                return new PaymentFragment();
            case CONFIRMATION:
                // Needs a session whose booking is loaded.
                return ConfirmationFragment.newInstance(getBookingSession().getBooking());
        }

        return null;
    }

    @Override
    protected EBookingState getInitState() {
        return EBookingState.SEARCH_FLIGHT;
    }

    @Override
    public void goNextStep() {
        // CONFIRMATION has no next step, so nothing happens there.
        switch (mCurrentState) {
            case SEARCH_FLIGHT:
                showFragment(EBookingState.SELECT_FLIGHT, true);
                break;
            case SELECT_FLIGHT:
                showFragment(EBookingState.PASSENGER, true);
                break;
            case PASSENGER:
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
            case SEARCH_FLIGHT:
                ((MainActivity) getActivity()).ShowLastFragmentBeforeBooking();
                break;
            case SELECT_FLIGHT:
                // Going back from flight selection restarts the flow from search rather than
                // showing a step.
                restartFlow();
                break;
            case PASSENGER:
                showFragment(EBookingState.SELECT_FLIGHT, true);
                break;
            case ADDONS:
                showFragment(EBookingState.PASSENGER, true);
                break;
            case PAYMENT:
                // Back from payment reloads the add-ons step through a task instead of calling
                // showFragment.
                reloadAddons();
                break;
            case CONFIRMATION:
                restartFlow();
                break;
        }
    }

    @Override
    public void goToStep(EBookingState toState) {
        // A jump to SEARCH_FLIGHT restarts the flow; any other state is shown with animation.
        switch (toState) {
            case SEARCH_FLIGHT:
                restartFlow();
                break;
            default:
                showFragment(toState, true);
                break;
        }
    }

    public boolean isDuringBooking() {
        // False before any step is shown and while on the search step.
        return mCurrentState != null && !mCurrentState.equals(EBookingState.SEARCH_FLIGHT);
    }

    @Override
    protected boolean isShoppingCartShowInCurrentState() {
        // No cart while the drawer is open, on search or on confirmation; the host must be a
        // MainActivity.
        return !((MainActivity) getActivity()).isDrawerOpened() && !mCurrentState.equals(EBookingState.SEARCH_FLIGHT) && !mCurrentState.equals(EBookingState.CONFIRMATION);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((HKApplication) getActivity().getApplication()).getComponent().inject(this);
        showInitFragment();
    }

    @Override
    public void onBackPressed() {
        goPreviousStep();
    }

    @Override
    public void onTabClicked(EBookingState selectedState) {
        // Tabs only go backward: PAYMENT to ADDONS reloads add-ons; otherwise a tab for a lower
        // enum ordinal navigates, unless the flow has reached CONFIRMATION or a later state.
        if (mCurrentState == EBookingState.PAYMENT && selectedState == EBookingState.ADDONS) {
            reloadAddons();
        } else if (selectedState.compareTo(mCurrentState) < 0 && mCurrentState.compareTo(EBookingState.CONFIRMATION) < 0) {
            goToStep(selectedState);
        }
    }

    @Override
    public String getTMAAnalyticsPageName() {
        // A null page name makes sendScreen skip page tracking.
        return null;
    }

    @Override
    public void toggleCart(boolean isExpanded) {
    }
}
