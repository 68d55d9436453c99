package com.drarelio.android.utils.analytics;

import android.app.Activity;
import android.app.Application;

/**
 * TMAAnalyticsProvider is the base class for all our analytics engines. Analytics engines
 * define a subclass of this provider, and define the sendEvent methods (and other used methods) to communicate
 * any events to Analytics systems.
 */
public abstract class TMAAnalyticsProvider {
    /** Debug tag used for logging to Logcat. */
    protected static String TAG = "TMAAnalytics";
    /**
     * HKEAnalytics.getProviderByName matches this with equals. It is null until set through the
     * constructor or setIdentification, and a null id never matches.
     */
    protected String id;

    /**
     * Initialize this Provider.
     *
     * @param application Android application object to use for initialization
     */
    public abstract void init(Application application);

    /**
     * Initialize this Provider.
     *
     * @param activity Android activity object to use for initialization
     */
    public abstract void init(Activity activity);

    /**
     * Start a session
     */
    public abstract void startSession(String... apiKeys);

    /**
     * Stop the current session
     */
    public abstract void stopSession(String... apiKeys);

    /**
     * Set additional values
     */
    public abstract void setAdditionalValues(String... apiKeys);

    /**
     * Set an user Id
     *
     * @param userId User Id
     */
    public abstract void setUserId(String userId);

    /**
     * Set an user email
     *
     * @param email User email
     */
    public abstract void setEmailForUser(String email);

    /**
     * Send event when the user Logs in
     */
    public abstract void sendLoginEvent(String userId, String email, String encryptedEmail, String eligibilityId, String... extras);

    /**
     * @param pageName the screen to send the event to.
     * @param pair     The values to include in this page view event.
     */
    public abstract void sendViewPageEvent(String pageName, KeyValuePair... pair);

    /**
     * @param page the screen to send the event to.
     * @param pair The values to include in this step logging event.
     */
    public abstract void sendStepEvent(HKEAnalyticsPage page, KeyValuePairList pair);

    /**
     * HKEAnalytics calls this varargs form for KeyValuePair events and the list form for events
     * built from a data object, so a subclass must implement both.
     */
    public abstract void sendStepEvent(HKEAnalyticsPage page, KeyValuePair... pair);

    /**
     * @param eventName The name of this event.
     * @param pair      The values to include in this event.
     */
    public abstract void sendCustomStepEvent(String eventName, KeyValuePairList pair);

    /**
     * Used for custom steps, both from a custom step name and from logPageEvent's customPageName.
     */
    public abstract void sendCustomStepEvent(String eventName, KeyValuePair... pair);

    /**
     * @param action the action to send this event
     * @param pair   The event properties.
     */
    public abstract void sendActionEvent(TMAAnalyticsAction action, KeyValuePairList pair);

    public abstract void sendActionEvent(TMAAnalyticsAction action, KeyValuePair... pair);

    /**
     * @param eventName The name of this event.
     * @param pair      The values to include in this event.
     */
    public abstract void sendCustomActionEvent(String eventName, KeyValuePairList pair);

    public abstract void sendCustomActionEvent(String eventName, KeyValuePair... pair);

    /**
     * Send a search flight event
     */
    public abstract void sendSearchEvent(String origin, String destination, long std, long retstd, int adults, int children, int infants, boolean roundTrip,
                                         String exitURLPath, String landingURLPath);

    /**
     * This method returns the event or property value (or array object) representing this analytical object.
     *
     * @param fullObject The object to use
     */
    public abstract KeyValuePairList generateValuesList(String eventName, Object fullObject);

    /**
     * This method returns the property value (or array object) representing this analytical object.
     *
     * @param subValues The values to use
     */
    public abstract KeyValuePairList generateValuesList(String... subValues);

    /**
     * Builds a list from the given pairs
     *
     * @return A list holding the given pairs
     */
    public KeyValuePairList generateValuesList(KeyValuePair... subValues) {
        // A null array gives an empty list.
        return KeyValuePairList.createList(subValues);
    }


    /**
     * Debug logging hooks; they do nothing by default
     */
    public void debugLogEvent(String identifier, boolean isStep) {
    }

    /**
     * HKEAnalytics calls this three-argument form. properties is null for a step sent through the
     * Boxever data path, and is an empty list when no values were given.
     */
    public void debugLogEvent(String identifier, boolean isStep, KeyValuePairList properties) {
    }


    //region Getter & Setter
    public String getIdentification() {
        return id;
    }

    public void setIdentification(String id) {
        this.id = id;
    }

    /**
     * Leaves id null until setIdentification is called.
     */
    public TMAAnalyticsProvider() {
    }

    public TMAAnalyticsProvider(String id) {
        this.id = id;
    }

    //endregion

}
