package com.drarelio.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.adobe.mobile.Analytics;
import com.clarisite.mobile.Glassbox;
import com.drarelio.android.activities.IBaseActivity;
import com.drarelio.android.booking.helper.mcp.MCPHelper;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.helper.Helper;

import shared.analytics.core.tracking.AnalyticsConstants;
import shared.analytics.core.tracking.AnalyticsParam;
import shared.analytics.core.tracking.AnalyticsTracker;

/***
 * This fragment is just the base implementation of fragment.
 */
public abstract class BaseFragment extends Fragment {


    /**
     * Passes the name through unchanged; sendScreen calls this only for a non-empty Adobe screen
     * name.
     */
    public void AdobeManualSendScreen(String screenName) {
        Analytics.trackState(screenName, null);
    }

    public abstract String getAdobeScreenName();
    public abstract String getTMAAnalyticsPageName();

    /**
     * The title you want in the action bar of this fragment.
     *
     * @return A string form of the title you want in the action bar.
     */
    protected abstract String getTitleForActionBar();




    /**
     * Attach the activity and dispatch the name of the fragment to the activity.
     *
     * @param context the activity that this fragment is attached to.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Verify that this activity is of the correct class.
        if (context instanceof IBaseActivity) {
            IBaseActivity activity = (IBaseActivity)context;

            // Runs during attach, before any view exists, so subclasses must build the title
            // without touching their views. A host that does not implement IBaseActivity gets no
            // title.
            activity.onFragmentAttached(getTitleForActionBar());
        }
    }



    /**
     * When the activity is created, this method is also invoked.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Requires an attached host implementing IBaseActivity; otherwise the cast throws, or
     * getActivity() is null.
     */
    public Toolbar getToolbar() {
        IBaseActivity activity = (IBaseActivity)getActivity();

        return activity.getToolbar();
    }
    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so coming back to the fragment reports the screen again.
        sendScreen();
    }

    public void sendScreen() {
        String adobeScreenName = getAdobeScreenName();
        if (!TextUtils.isEmpty(adobeScreenName)) {
            AdobeManualSendScreen(adobeScreenName);
            // A failure in Glassbox is caught and printed so it cannot abort onStart or skip the
            // page tracking below.
            try {
                Glassbox.startScreen(getAdobeScreenName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each tracker is skipped independently when its name is null or empty. The null session
        // makes the currency extra "HKD".
        if (!TextUtils.isEmpty(getTMAAnalyticsPageName())) {
            AnalyticsTracker.getInstance().trackPage(getActivity(), "", getTMAAnalyticsPageName(), null, getDefaultAnalyticsExtras(null));
        }

    }

    /**
     * Returns three fixed params (page name, language, currency) followed by the extras in order.
     * With two extras the array has length 5 and they sit at indexes 3 and 4.
     */
    public AnalyticsParam[] getDefaultAnalyticsExtras(BookingSession bookingSession, AnalyticsParam... additionalParams) {
        AnalyticsParam[] defaultParams = new AnalyticsParam[3 + additionalParams.length];

        defaultParams[0] = new AnalyticsParam(AnalyticsConstants.KEYS.getPageNameKey(), getTMAAnalyticsPageName());
        defaultParams[1] = new AnalyticsParam(AnalyticsConstants.KEYS.getLanguageKey(), Helper.getLanguageCode());
        // Falls back to "HKD" when there is no session or no booking.
        String currencyCode = bookingSession != null && bookingSession.getBooking() != null ?
                MCPHelper.getSelectedCurrency(bookingSession, bookingSession.getBooking().getCurrencyCode()) : "HKD";
        defaultParams[2] = new AnalyticsParam(AnalyticsConstants.KEYS.getCurrencyKey(), currencyCode);
        int i = 3;
        for (AnalyticsParam param:  additionalParams) {
            defaultParams[i] = param;
            i++;
        }
        return defaultParams;
    }
}
