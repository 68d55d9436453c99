/*
 * Keeps one shared instance that forwards analytics calls to every provider in its list.
 * initialize builds the list through the factory and initializes each provider with an Activity or
 * Application. checkProviders creates an empty list when none exists, and getProviders only asks
 * the factory while the list is null. So initialize has to run before the first logging call;
 * otherwise the list stays empty and nothing is sent. Page, step and action logging funnel through
 * the two private logEvent overloads, while login, search, view page and user setters call the
 * providers directly.
 */
package com.drarelio.android.utils.analytics;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.Nullable;

import com.drarelio.android.utils.analyticsimplementation.TMAAnalyticsBoxever;

import java.util.ArrayList;
import java.util.List;

/**
 * HKEAnalytics deals with the logging of various analytic events by forwarding them to all registered
 * analytics providers.
 */
public class HKEAnalytics {
    /**
     * Created lazily by getInstance on first use and kept for the life of the process.
     */
    private static HKEAnalytics sAnalytics = null;
    /**
     * Null until initialize or checkProviders runs; after that every call reuses the same list
     * object.
     */
    private List<TMAAnalyticsProvider> sProviders;

    public static HKEAnalytics getInstance() {
        if (sAnalytics == null) {
            sAnalytics = new HKEAnalytics();
        }
        return sAnalytics;
    }

    // Private helper methods for log Event
    private void logEvent(HKEAnalyticsPage page, String customStepName, TMAAnalyticsAction action, String customActionName, KeyValuePair... values) {
        checkProviders();
        for (TMAAnalyticsProvider van : sProviders) {
            if (customStepName != null) {
                van.sendCustomStepEvent(customStepName, values);
                van.debugLogEvent(customStepName, true, KeyValuePairList.createList(values));
            } else if (customActionName != null) {
                van.sendCustomActionEvent(customActionName, values);
                van.debugLogEvent(customActionName, false, KeyValuePairList.createList(values));
            } else if (page != null) {
                van.sendStepEvent(page, values);
                van.debugLogEvent(page.name(), true, KeyValuePairList.createList(values));
            } else if (action != null) {
                van.sendActionEvent(action, values);
                van.debugLogEvent(action.name(), false, KeyValuePairList.createList(values));
            }
        }
    }

    /**
     * Does nothing when data is null. Otherwise each provider turns the data into its own values
     * with generateValuesList, keyed by the chosen event name and using the same precedence as the
     * varargs overload.
     */
    private void logEvent(HKEAnalyticsPage page, String customStepName, TMAAnalyticsAction action, String customActionName, Object data) {
        checkProviders();
        if (data != null) {
            for (TMAAnalyticsProvider van : sProviders) {
                if (customStepName != null) {
                    KeyValuePairList values = van.generateValuesList(customStepName, data);
                    van.sendCustomStepEvent(customStepName, values);
                    van.debugLogEvent(customStepName, true, values);
                } else if (customActionName != null) {
                    KeyValuePairList values = van.generateValuesList(customActionName, data);
                    van.sendCustomActionEvent(customActionName, values);
                    van.debugLogEvent(customActionName, false, values);
                } else if (page != null) {
                    // values stays null for the Boxever provider, which gets sendFlowStepEvent
                    // with the raw data instead, so its debug log entry carries no value list.
                    KeyValuePairList values = null;
                    // Boxever builds its flow step event straight from the data object
                    if (van instanceof TMAAnalyticsBoxever) {
                        ((TMAAnalyticsBoxever) van).sendFlowStepEvent(page, data);
                    } else {
                        values = van.generateValuesList(page.name(), data);
                        van.sendStepEvent(page, values);
                    }
                    van.debugLogEvent(page.name(), true, values);
                } else if (action != null) {
                    KeyValuePairList values = van.generateValuesList(action.name(), data);
                    van.sendActionEvent(action, values);
                    van.debugLogEvent(action.name(), false, values);
                }
            }
        }
    }

    /**
     * Makes sure the provider list exists, creating an empty one if needed
     */
    public void checkProviders() {
        if (sProviders == null) {
            sProviders = new ArrayList<>();
        }
    }

    /**
     * Returns the first provider whose identification equals name, skipping providers without one;
     * a null name or no match gives null.
     */
    public TMAAnalyticsProvider getProviderByName(String name) {
        checkProviders();
        for (TMAAnalyticsProvider provider : sProviders) {
            if (provider.getIdentification() != null && provider.getIdentification().equals(name)) {
                return provider;
            }
        }
        return null;
    }

    protected List<TMAAnalyticsProvider> getProviders(TMAAnalyticsProviderFactory factory) {
        // The factory is consulted only while the list is null; a list created earlier, even an
        // empty one from checkProviders, is returned unchanged.
        if (sProviders == null) {
            sProviders = factory.generateProviders();
        }
        return sProviders;
    }

    public void initialize(Activity activity, TMAAnalyticsProviderFactory factory) {
        // Calling initialize twice initializes the same providers again rather than generating new
        // ones.
        getProviders(factory);

        for (TMAAnalyticsProvider provider : sProviders) {
            provider.init(activity);
        }
    }

    public void initialize(Application application, TMAAnalyticsProviderFactory factory) {
        getProviders(factory);

        for (TMAAnalyticsProvider provider : sProviders) {
            provider.init(application);
        }
    }

    // Log event entry points
    public void logActionEvent(@Nullable TMAAnalyticsAction action, @Nullable String customActionName, KeyValuePair... values) {
        checkProviders();
        // Page and custom step are passed as null, so a non-null custom action name takes
        // precedence over action.
        logEvent(null, null, action, customActionName, values);
    }

    /**
     * A call with exactly one KeyValuePair resolves to the Object overload below, because Java
     * prefers a fixed-arity match. Zero or several pairs, or a KeyValuePair array, reach this one.
     * The same holds for every KeyValuePair/Object overload pair in this class.
     */
    public void logAddons(KeyValuePair... values) {
        logEvent(HKEAnalyticsPage.ADDONS, null, null, null, values);
    }

    public void logAddons(Object data) {
        // Passes data as an Object, so each provider builds the values itself, and a null data
        // object sends nothing.
        logEvent(HKEAnalyticsPage.ADDONS, null, null, null, data);
    }

    public void logConfirmation(KeyValuePair... values) {
        logEvent(HKEAnalyticsPage.CONFIRMATION, null, null, null, values);
    }

    public void logConfirmation(Object data) {
        logEvent(HKEAnalyticsPage.CONFIRMATION, null, null, null, data);
    }

    /**
     * Sent straight to every provider, without a debug log entry.
     */
    public void logLoginEvent(String userId, String email, String encryptedEmail, String eligibilityId, String... extras) {
        checkProviders();
        for (TMAAnalyticsProvider van : sProviders) {
            van.sendLoginEvent(userId, email, encryptedEmail, eligibilityId, extras);
        }
    }

    public void logPageEvent(@Nullable HKEAnalyticsPage page, @Nullable String customPageName, KeyValuePair... values) {
        checkProviders();
        logEvent(page, customPageName, null, null, values);
    }

    public void logPageEvent(@Nullable HKEAnalyticsPage page, @Nullable String customPageName, Object data) {
        checkProviders();
        logEvent(page, customPageName, null, null, data);
    }

    public void logPassengers(KeyValuePair... values) {
        logEvent(HKEAnalyticsPage.PASSENGERS, null, null, null, values);
    }

    public void logPassengers(Object data) {
        logEvent(HKEAnalyticsPage.PASSENGERS, null, null, null, data);
    }

    public void logPayment(KeyValuePair... values) {
        logEvent(HKEAnalyticsPage.PAYMENT, null, null, null, values);
    }

    public void logPayment(Object data) {
        logEvent(HKEAnalyticsPage.PAYMENT, null, null, null, data);
    }

    /**
     * Passes the raw search fields to each provider's sendSearchEvent, bypassing logEvent and its
     * debug logging.
     */
    public void logSearchFlight(String depStation, String arrStation, long depDate, long arrDate, int numberOfAdults, int numberOfChildren, int numberOfInfants,
                                boolean isReturn, String exitPage, String landingPage) {
        checkProviders();
        for (TMAAnalyticsProvider van : sProviders) {
            van.sendSearchEvent(depStation, arrStation, depDate, arrDate, numberOfAdults, numberOfChildren, numberOfInfants, isReturn, exitPage, landingPage);
        }
    }

    public void logSearchFlight(KeyValuePair... values) {
        logEvent(HKEAnalyticsPage.SEARCH_FLIGHT, null, null, null, values);
    }

    public void logSearchFlight(Object data) {
        logEvent(HKEAnalyticsPage.SEARCH_FLIGHT, null, null, null, data);
    }

    public void logSelectFlight(KeyValuePair... values) {
        logEvent(HKEAnalyticsPage.SELECT_FLIGHT, null, null, null, values);
    }

    public void logSelectFlight(Object data) {
        logEvent(HKEAnalyticsPage.SELECT_FLIGHT, null, null, null, data);
    }

    /**
     * A custom page name takes precedence over page; the debug log entry gets true for a custom
     * name and false for a page.
     */
    public void logViewPageEvent(@Nullable HKEAnalyticsPage page, @Nullable String customPageName, KeyValuePair... values) {
        checkProviders();
        for (TMAAnalyticsProvider van : sProviders) {
            if (customPageName != null) {
                van.sendViewPageEvent(customPageName, values);
                van.debugLogEvent(customPageName, true, KeyValuePairList.createList(values));
            } else if (page != null) {
                van.sendViewPageEvent(page.name(), values);
                van.debugLogEvent(page.name(), false, KeyValuePairList.createList(values));
            }
        }
    }

    /**
     * Forwards the email to each provider; with no providers registered, the call has no effect.
     */
    public void setUserEmail(String email) {
        checkProviders();
        for (TMAAnalyticsProvider van : sProviders) {
            van.setEmailForUser(email);
        }
    }

    public void setUserId(String id) {
        checkProviders();
        for (TMAAnalyticsProvider van : sProviders) {
            van.setUserId(id);
        }
    }

}
