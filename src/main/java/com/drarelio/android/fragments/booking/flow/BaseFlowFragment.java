/*
 * Runs a multi-step booking flow, one child fragment per EBookingState, alongside a progress view
 * of step tabs and a shopping cart. On phones the cart is an options-menu price button; on tablets
 * in landscape it sits in a side container. showFragment is the central path: it resets payment
 * selections when leaving PAYMENT for an earlier step, then finds or creates the step fragment and
 * swaps it in with a direction-based animation, and then moves the progress view, records
 * mCurrentState and refreshes the menu and cart. Cart changes arrive as Otto events on a listener
 * registered only between onResume and onPause; they start background tasks that rebuild or update
 * the session's cart helper and then call updateShoppingCartUI. Subclasses supply the session,
 * step fragments, initial state and navigation, and onCreateView must run first because it sets
 * mRoot and mBookingProgress.
 */
package com.drarelio.android.fragments.booking.flow;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.clarisite.mobile.Glassbox;
import com.drarelio.android.R;
import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.async.booking.cart.CreateCartBookingTask;
import com.drarelio.android.async.booking.cart.OnCartHelperReadyListener;
import com.drarelio.android.async.booking.cart.UpdateCartHelperTask;
import com.drarelio.android.booking.CartBooking;
import com.drarelio.android.booking.helper.cart.ShoppingCartHelper;
import com.drarelio.android.booking.models.EBookingState;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.progressview.BaseProgressView;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.eventbus.ClearSearchFlightEvent;
import com.drarelio.android.eventbus.FareBundleChangedEvent;
import com.drarelio.android.eventbus.cart.NewShoppingCartEvent;
import com.drarelio.android.eventbus.cart.SelectFlightShowCartEvent;
import com.drarelio.android.eventbus.cart.UpdateShoppingCartEvent;
import com.drarelio.android.eventbus.snackbar.ShowSnackbarEvent;
import com.drarelio.android.fragments.BaseFragment;
import com.drarelio.android.fragments.booking.cart.CartFragment;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.helper.SharedPreferencesHelper;
import com.drarelio.android.helper.TabletHelper;
import com.drarelio.android.models.deepair.GroundTruthTask;
import com.pritarel.navitaire.booking.Booking;

import com.squareup.otto.Subscribe;

import java.util.List;
import shared.analytics.core.tracking.AnalyticsPageNames;
import shared.analytics.core.tracking.AnalyticsFlowNames;
import shared.analytics.core.tracking.AnalyticsTracker;

public abstract class BaseFlowFragment extends BaseFragment implements BaseProgressView.OnProgressTabClickListener {
    /**
     * Subscriber object built once in initOttoEventListeners and kept in a field, so the very
     * instance registered in onResume is the one unregistered in onPause.
     */
    private Object ottoEventListener;
    protected View mRoot;
    /**
     * Step now on screen, null until showInitFragment or showFragment sets it; its enum order
     * decides animation direction and the back-from-payment check.
     */
    protected EBookingState mCurrentState;
    protected BaseProgressView mBookingProgress;

    /**
     * Cart or clear-search item from the latest onCreateOptionsMenu, or null after the tablet or
     * empty menu was inflated; updateShoppingCartUI and showClearButton skip it when null.
     */
    private MenuItem mMenuItem;

    public abstract void toggleCart(boolean isExpanded);

    /**
     * Called from showFragment before mCurrentState changes, so mCurrentState still holds the old
     * step and the new helper is built with PAYMENT as its state; only a target whose enum ordinal
     * is below PAYMENT's triggers the reset.
     */
    private void clearLocalFeesInPaymentStep(EBookingState newState) {
        BookingSession bookingSession = getBookingSession();
        if (mCurrentState == EBookingState.PAYMENT && newState.compareTo(mCurrentState) < 0) {
            // Going back from the payment step: reset the payment selections and rebuild the cart.
            if (bookingSession != null && bookingSession.getCartBooking() != null
                    && bookingSession.getCartBooking().getBooking() != null) {

                getBookingSession().isSMSSelected = false;
                getBookingSession().selectedPaymentMethod = null;
                ShoppingCartHelper shoppingCartHelper = new ShoppingCartHelper(getBookingSession().getCartBooking().getBooking(), getBookingSession(), mCurrentState);
                getBookingSession().setCartHelper(shoppingCartHelper);
            }
        }
    }

    private void initOttoEventListeners() {
        if (ottoEventListener == null) {
            ottoEventListener = new Object() {
                @Subscribe
                public void handleFareBundleChangedEvent(FareBundleChangedEvent event) {
                    recreateShoppingCartTask();
                }

                @Subscribe
                public void handleNewShoppingCartEvent(NewShoppingCartEvent event) {
                    recreateShoppingCartTask();
                }

                @Subscribe
                public void handleSelectFlightShowCartEvent(SelectFlightShowCartEvent event) {
                    if (isContextValid()) {
                        // Rebuilding the menu lets onCreateOptionsMenu decide again whether the
                        // cart button is shown.
                        getActivity().invalidateOptionsMenu();
                    }
                }

                @Subscribe
                public void handleUpdateShoppingCartEvent(UpdateShoppingCartEvent event) {
                    updateShoppingCartTask();
                }

                @Subscribe
                public void handleFareBundleChangedEvent(ShowSnackbarEvent event) {
                    // Events can arrive while the fragment is leaving, so the snackbar is only
                    // shown on an attached fragment with a message.
                    if (isContextValid()) {
                        if (event.getMessage() != null) {
                            Helper.showSnackBar(getView(), event.getMessage());
                        }
                    }
                }

            };
        }
    }

    /**
     * True only while attached to a live activity and not being removed; the cart task methods
     * repeat these checks inline and add session checks.
     */
    private boolean isContextValid() {
        return getActivity() != null
                && !getActivity().isFinishing()
                && isAdded()
                && !isRemoving();
    }

    private boolean isTabletLandScape() {
        return TabletHelper.isTabletLandScape();
    }

    /**
     * Create new create cart task when needed.
     */
    private void recreateShoppingCartTask() {
        // Nothing to build when detached or when the session has no booking.
        if (getActivity() == null ||
                getActivity().isFinishing() ||
                !isAdded() ||
                isRemoving() ||
                getBookingSession() == null ||
                getBookingSession().getBooking() == null) {
            return;
        }

        // In the payment step an existing helper is kept and just redrawn; otherwise
        // CreateCartBookingTask runs on the thread pool and its ready callback redraws the cart.
        if (mCurrentState == EBookingState.PAYMENT && getBookingSession().getCartHelper() != null) {
            updateShoppingCartUI();
        } else {
            new CreateCartBookingTask(getIFlowActivity(), mCurrentState, new OnCartHelperReadyListener() {
                @Override
                public void onCartHelperReady(ShoppingCartHelper cartHelper) {
                    updateShoppingCartUI();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void updateCartFragment() {
        // Only hides, never shows: on tablet landscape the side cart is removed from view when the
        // subclass says this step has no cart.
        if (TabletHelper.isTabletLandScape()) {
            if (!isShoppingCartShowInCurrentState()) {
                hideTabletCartFragment();
            }
        }
    }

    /**
     * Update cart fragment when needed.
     */
    private void updateShoppingCartTask() {
        if (getActivity() == null ||
                getActivity().isFinishing() ||
                !isAdded() ||
                isRemoving() ||
                getBookingSession() == null ||
                getBookingSession().getBooking() == null) {
            return;
        }

        // Unlike recreateShoppingCartTask, a task always runs here, PAYMENT included, and the cart
        // is redrawn from its callback.
        new UpdateCartHelperTask(getIFlowActivity(), mCurrentState, new OnCartHelperReadyListener() {
            @Override
            public void onCartHelperReady(ShoppingCartHelper cartHelper) {
                updateShoppingCartUI();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Remove the opened dialog fragment, if any.
     */
    public void dismissAllOpenedDialogFragment() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Only dialogs added to this fragment's child manager under the tag tma.dialog are found;
        // the transaction is committed even when nothing was removed, and allowing state loss lets
        // it run after state is saved.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("tma.dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        ft.commitAllowingStateLoss();
    }

    public Booking getBooking() {
        // Null whenever getBookingSession returns null.
        if (getBookingSession() != null) {
            return getBookingSession().getBooking();
        }

        return null;
    }

    protected abstract BaseProgressView getBookingProgressLayout();

    public abstract BookingSession getBookingSession();

    public abstract BookingService getBookingService();

    protected IFlowActivity getIFlowActivity() {
        // Unchecked cast: the host activity must implement IFlowActivity.
        return (IFlowActivity) getActivity();
    }

    @Override
    protected String getTitleForActionBar() {
        return "";
    }

    /**
     * Hide the tablet shopping cart container.
     */
    public void hideTabletCartFragment() {
        // Needs mRoot from onCreateView; the null check tolerates a layout without container_cart.
        View fragmentTabletCart = mRoot.findViewById(R.id.container_cart);
        if (fragmentTabletCart != null && fragmentTabletCart.getVisibility() == View.VISIBLE) {
            fragmentTabletCart.setVisibility(View.GONE);
        }
    }

    protected void initBookingProgressView(View root) {
        // The subclass's progress view is stacked vertically in container_progressbar, and its tab
        // clicks come back to this fragment's onTabClicked.
        ViewGroup progressContainer = (ViewGroup) root.findViewById(R.id.container_progressbar);
        mBookingProgress = getBookingProgressLayout();
        mBookingProgress.setOrientation(LinearLayout.VERTICAL);
        progressContainer.addView(mBookingProgress);
        mBookingProgress.setOnProgressTabClickListener(this);
    }

    protected abstract Fragment getFragmentForState(EBookingState currentState);

    protected abstract EBookingState getInitState();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each activity result is handed to every non-null child fragment before the base handling
        // runs.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape tablets show the side cart on every step except SEARCH_FLIGHT, after removing
        // any portrait cart so it is not shown twice; all other cases hide it. The menu is rebuilt
        // because onCreateOptionsMenu picks a different menu on landscape tablets.
        if (isTabletLandScape() && EBookingState.SEARCH_FLIGHT != mCurrentState) {
            CartFragment.removePortraitCart(getChildFragmentManager());
            showTabletCartFragment();
        } else {
            hideTabletCartFragment();
        }

        getActivity().invalidateOptionsMenu();

        mBookingProgress.refreshView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across rotation, so mCurrentState survives and showInitFragment resumes at that
        // step instead of the initial one.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        CartBooking cartBooking = null;

        if (getBookingSession() != null) {
            cartBooking = getBookingSession().getCartBooking();
        }

        // The cart menu needs a cart booking with at least one journey and a step where the
        // subclass shows a cart.
        if (cartBooking != null && cartBooking.getBooking() != null && cartBooking.getBooking().getJourneys().size() > 0
                && isShoppingCartShowInCurrentState()) {
            if (isTabletLandScape()) {
                // The side container shows the cart on landscape tablets, so the menu is emptied
                // and mMenuItem cleared.
                menu.clear();
                inflater.inflate(R.menu.empty_menu, menu);
                mMenuItem = null;
            } else {
                menu.clear();
                inflater.inflate(R.menu.menu_booking, menu);
                mMenuItem = menu.findItem(R.id.action_show_cart);
                // The item uses an action view, which takes the tap itself, so the tap is routed
                // to onOptionsItemSelected by hand.
                mMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onOptionsItemSelected(mMenuItem);
                    }
                });
            }

            // Fills the new item's action view with the balance due and makes it visible.
            updateShoppingCartUI();
        } else if (mCurrentState == EBookingState.SEARCH_FLIGHT && getActivity() instanceof MainActivity && !((MainActivity) getActivity()).isDrawerOpened()) {
            menu.clear();
            inflater.inflate(R.menu.menu_search_flight, menu);
            mMenuItem = menu.findItem(R.id.action_search_flight_clear);
            mMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(mMenuItem);
                }
            });
            mMenuItem.setVisible(SharedPreferencesHelper.isExisting("searchflightform"));
        } else {
            inflater.inflate(R.menu.empty_menu, menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRoot must be set before the progress view is added and before anything looks up
        // container_cart.
        mRoot = inflater.inflate(R.layout.fragment_booking, container, false);

        initOttoEventListeners();
        initBookingProgressView(mRoot);

        setHasOptionsMenu(true);
        return mRoot;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search_flight_clear:
                BusProvider.getInstance().post(new ClearSearchFlightEvent());
                break;
            case R.id.action_show_cart:
                // Opens the cart with the session's cart helper, then records a cart page view
                // with the session's analytics extras.
                CartFragment.show(getChildFragmentManager(), getBookingSession().getCartHelper());

                AnalyticsTracker.getInstance().trackPage(getActivity(),
                        "",
                        AnalyticsPageNames.CART.getPageName(),
                        null,
                        getDefaultAnalyticsExtras(getBookingSession())
                );
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with registration in onResume, so events posted while paused never reach this
        // fragment.
        if (ottoEventListener != null)
            BusProvider.getInstance().unregister(ottoEventListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ottoEventListener != null)
            BusProvider.getInstance().register(ottoEventListener);
    }

    public void resetCartFragment() {
        // Looks up the cart by the tag CartFragment among child fragments; nothing happens if none
        // is present.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("CartFragment");
        if (fragment != null) {
            CartFragment cart = (CartFragment) fragment;
            cart.resetCart();
        }
    }

    /**
     * Restart the flow from the beginning.
     */
    public void restartFlow() {
        // Starts GroundTruthTask in the background, clears the cart fragment and then asks the
        // host, which must be an IFlowActivity, to restart the flow.
        new GroundTruthTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        resetCartFragment();
        ((IFlowActivity) getActivity()).restartFlow();
    }

    @Override
    public void sendScreen() {
        // Screen reporting is skipped while getAdobeScreenName returns null, the default in this
        // class.
        if (getAdobeScreenName() != null) {
            AdobeManualSendScreen(getAdobeScreenName());
            Glassbox.startScreen(getAdobeScreenName());
        }
        String pageName = getTMAAnalyticsPageName();
        if (!TextUtils.isEmpty(pageName)) {
            // The page is tracked under the booking, check-in or manage-booking flow name, the
            // last covering the three MMB change types; other flow types track nothing. A session
            // is required here.
            if (getBookingSession().getFlowType() == FlowType.BOOKING) {
                AnalyticsTracker.getInstance().trackPage(getActivity(),
                        AnalyticsFlowNames.BOOKING.getValue(),
                        pageName,
                        null,
                        getDefaultAnalyticsExtras(getBookingSession())
                );
            } else if (getBookingSession().getFlowType() == FlowType.CHECKIN) {
                AnalyticsTracker.getInstance().trackPage(getActivity(),
                        AnalyticsFlowNames.CHECK_IN.getValue(),
                        pageName,
                        null,
                        getDefaultAnalyticsExtras(getBookingSession())
                );
            } else if (getBookingSession().getFlowType() == FlowType.MMB_CHANGE_ADDONS
                    || getBookingSession().getFlowType() == FlowType.MMB_CHANGE_Flight
                    || getBookingSession().getFlowType() == FlowType.MMB_CHANGE_PASSENGER) {
                AnalyticsTracker.getInstance().trackPage(getActivity(),
                        AnalyticsFlowNames.MANAGE_BOOKING.getValue(),
                        pageName,
                        null,
                        getDefaultAnalyticsExtras(getBookingSession())
                );
            }
        }

    }

    public void showClearButton(boolean isShow) {
        // Toggles whichever item the last menu build stored, and does nothing when none was
        // stored.
        if (mMenuItem != null) {
            mMenuItem.setVisible(isShow);
        }
    }

    /**
     * Load the specified state into the fragment container.
     */
    public void showFragment(EBookingState state, boolean isAnimate) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Must come before mCurrentState is updated below, because it compares the old step with
        // the new one.
        clearLocalFeesInPaymentStep(state);

        String tag = state.name();
        FragmentManager fragmentManager = getChildFragmentManager();
        // Steps are tagged by enum name, so a fragment the manager still holds under that tag is
        // reused instead of being created again.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getFragmentForState(state);
        }

        if (fragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (mCurrentState != null) {
                // If mCurrentState has previous view, perform animation.
                if (mCurrentState.compareTo(state) > 0) {
                    ft.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right);
                } else if (mCurrentState.compareTo(state) < 0) {
                    ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
                }
            }

            // replace takes out the previous step, and nothing is added to the back stack.
            ft.replace(R.id.container_booking, fragment, tag).commitAllowingStateLoss();

            if (isAnimate) {
                mBookingProgress.animateToState(state);
            } else {
                mBookingProgress.setStateWithoutAnimation(state);
            }

            // Set only when a fragment exists for the state, so an unmapped state keeps the
            // current step while the menu and cart are still refreshed.
            mCurrentState = state;
        }

        getActivity().invalidateOptionsMenu();
        updateCartFragment();
    }

    protected void showInitFragment() {
        // Null only on first start; a retained instance keeps its step after rotation.
        if (mCurrentState == null) {
            mCurrentState = getInitState();
        }

        showFragment(mCurrentState, false);

        // Same side-cart rule as onConfigurationChanged.
        if (isTabletLandScape() && EBookingState.SEARCH_FLIGHT != mCurrentState) {
            showTabletCartFragment();
        } else {
            hideTabletCartFragment();
        }
    }

    /**
     * Show the tablet shopping cart container and its cart fragment.
     */
    public void showTabletCartFragment() {
        // Requires container_cart in the layout and a current cart helper in the session.
        mRoot.findViewById(R.id.container_cart).setVisibility(View.VISIBLE);
        CartFragment.showInTablet(getChildFragmentManager(), getBookingSession().getCartHelper(), mCurrentState);
    }

    /**
     * Update shopping cart.
     */
    public void updateShoppingCartUI() {
        // Besides the attach checks, a cart booking and a cart helper must exist, since the helper
        // supplies the balance shown.
        if (getActivity() == null ||
                getActivity().isFinishing() ||
                !isAdded() ||
                isRemoving() ||
                getBookingSession() == null ||
                getBookingSession().getBooking() == null ||
                getBookingSession().getCartBooking() == null ||
                getBookingSession().getCartHelper() == null) {
            return;
        }

        ShoppingCartHelper cartHelper = getBookingSession().getCartHelper();

        // Landscape tablets refresh the side cart; otherwise the action view, a TextView, shows
        // the formatted balance due, and a null balanceDue leaves the item untouched.
        if (isTabletLandScape()) {
            showTabletCartFragment();
        } else {
            if (mMenuItem != null) {
                TextView actionView = (TextView) mMenuItem.getActionView();
                if (cartHelper.balanceDue != null) {
                    actionView.setText(getBookingSession().priceFormatter.getFormattedPrice(cartHelper.balanceDue));
                    mMenuItem.setVisible(true);
                }
            }
        }
    }

    /**
     * Decides whether the cart menu and the tablet side cart belong on mCurrentState.
     */
    protected abstract boolean isShoppingCartShowInCurrentState();

    public abstract void goNextStep();

    public abstract void goPreviousStep();

    public abstract void goToStep(EBookingState toState);

    public abstract void onBackPressed();

    @Override
    public String getAdobeScreenName() {
        return null;
    }
}
