/*
 * A base for booking-flow step fragments that reads the booking service and session from the
 * hosting flow activity and finds its parent flow fragment. It also filters rapid repeated clicks
 * before passing them to onSingleClick, checks whether the step can run, and sends screen
 * analytics. The analytics flow name is chosen from the session's flow type.
 */
package com.drarelio.android.fragments.booking.flow;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.clarisite.mobile.Glassbox;
import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.fragments.BaseFragment;

import logging.AppLogger;

import java.lang.reflect.Field;
import shared.analytics.core.tracking.AnalyticsFlowNames;
import shared.analytics.core.tracking.AnalyticsTracker;

public abstract class BaseBookingStepFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Clicks arriving within this many milliseconds of the previous one are dropped.
     */
    private static final long MIN_CLICK_INTERVAL = 500;

    private BaseFlowFragment mFlowFragment;
    private long mLastClickTime;
    private static final Field sChildFragmentManagerField;

    static {
        // The field is looked up once when the class loads; if it is missing, the error is logged
        // and the field stays null.
        Field f = null;
        try {
            f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
        } catch (NoSuchFieldException e) {
            AppLogger.log(e);
        }
        sChildFragmentManagerField = f;
    }

    @Nullable
    public BookingService getBookingService() {
        // The hosting activity must implement IFlowActivity; the result is null while the fragment
        // is detached.
        final IFlowActivity flowActivity = (IFlowActivity) getActivity();

        return flowActivity != null ? flowActivity.getBookingService() : null;
    }

    @Nullable
    public BookingSession getBookingSession() {
        final IFlowActivity flowActivity = (IFlowActivity) getActivity();

        return flowActivity != null ? flowActivity.getBookingSession() : null;
    }

    /**
     * Caches the parent fragment on first call, so later calls return the same instance even if
     * the parent changes.
     */
    public BaseFlowFragment getFlowFragment() {
        if (mFlowFragment == null) {
            mFlowFragment = (BaseFlowFragment) getParentFragment();
        }
        return mFlowFragment;
    }

    /**
     * The timestamp updates even for ignored clicks. For example, clicks at 1000 and 1400 ms give
     * 400 ms, so the second is ignored, and a third at 1800 ms is also ignored. The first click
     * compares against zero and passes.
     */
    protected boolean isMultipleClick() {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        mLastClickTime = currentClickTime;

        // If click event comes within half a second, ignore it
        return (elapsedTime <= MIN_CLICK_INTERVAL);
    }

    /**
     * Valid only with an activity, a parent flow fragment, a session holding a booking, and a
     * logged-on session.
     */
    protected boolean isValidState() {
        if ((getActivity() == null) || (getFlowFragment() == null)) {
            // Check returning Activity or FlowFragment
            return false;
        }

        BookingSession bookingSession = getBookingSession();

        // Check BookingSession
        return (bookingSession != null) && (bookingSession.getBooking() != null)
                && bookingSession.isLoggedOn();
    }

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        if (isMultipleClick()) {
            return;
        }

        onSingleClick(v);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the cache early because restartBooking reads mFlowFragment directly rather than
        // through getFlowFragment.
        getFlowFragment();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void restartBooking() {
        if ((mFlowFragment != null) && (getBookingSession() != null)) {
            mFlowFragment.restartFlow();
        }
    }

    @Override
    public void sendScreen() {
        if (getAdobeScreenName() != null) {
            AdobeManualSendScreen(getAdobeScreenName());
            // Any exception from starting the Glassbox screen is printed and does not stop the
            // page tracking below.
            try {
                Glassbox.startScreen(getAdobeScreenName());
            }catch(Exception e){e.printStackTrace();}
        }

        String tmaPageName = getTMAAnalyticsPageName();
        // An empty page name skips page tracking; flow types other than booking, check-in and the
        // three manage-booking changes send nothing.
        if (TextUtils.isEmpty(tmaPageName)) return;

        if (getBookingSession().getFlowType() == FlowType.BOOKING) {
            AnalyticsTracker.getInstance().trackPage(getActivity(), AnalyticsFlowNames.BOOKING.getValue(), tmaPageName, null, getDefaultAnalyticsExtras(getBookingSession()));
        } else if (getBookingSession().getFlowType() == FlowType.CHECKIN) {
            AnalyticsTracker.getInstance().trackPage(getActivity(), AnalyticsFlowNames.CHECK_IN.getValue(), tmaPageName, null, getDefaultAnalyticsExtras(getBookingSession()));
        } else if (getBookingSession().getFlowType() == FlowType.MMB_CHANGE_ADDONS
                || getBookingSession().getFlowType() == FlowType.MMB_CHANGE_Flight
                || getBookingSession().getFlowType() == FlowType.MMB_CHANGE_PASSENGER) {

            AnalyticsTracker.getInstance().trackPage(getActivity(), AnalyticsFlowNames.MANAGE_BOOKING.getValue(), tmaPageName, null, getDefaultAnalyticsExtras(getBookingSession()));
        }
    }
}
