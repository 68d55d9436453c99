/*
 * Analytics provider that forwards selected app events to the Boxever singleton: page views, LOGIN
 * actions, flight searches and booking-flow steps. Payloads for searches, flow steps and value
 * lists come from TMAAnalyticsBoxeverMapping, and this class chooses the event name and logs the
 * result. init(Application) configures the shared Boxever instance with the client key, and every
 * send method logs through that same instance. Callbacks without a Boxever counterpart have empty
 * bodies, so calling them has no effect.
 */
package com.drarelio.android.utils.analyticsimplementation;

import android.app.Activity;
import android.app.Application;

import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.utils.analytics.HKEAnalyticsPage;
import com.drarelio.android.utils.analytics.KeyValuePair;
import com.drarelio.android.utils.analytics.KeyValuePairList;
import com.drarelio.android.utils.analytics.TMAAnalyticsAction;
import com.drarelio.android.utils.analytics.TMAAnalyticsProvider;
import com.drarelio.android.utils.boxever.Boxever;
import com.pritarel.navitaire.booking.Booking;

import java.util.List;

public class TMAAnalyticsBoxever extends TMAAnalyticsProvider {
    /**
     * Identifier handed to the superclass constructor.
     */
    public static String ID = "Boxever";

    public TMAAnalyticsBoxever() {
        super(ID);
    }

    @Override
    public void init(Application app) {
        // Configures the process-wide Boxever singleton once for the application; the Activity
        // variant below does nothing.
        Boxever.getInstance().initialize("BOXEVER_CLIENT_KEY_PLACEHOLDER");
    }

    @Override
    public void init(Activity activity) {
    }

    @Override
    public void startSession(String... sessionName) {
    }

    @Override
    public void stopSession(String... sessionName) {

    }

    @Override
    public void setUserId(String userId) {
    }

    @Override
    public void setEmailForUser(String email) {
    }

    @Override
    public void setAdditionalValues(String... moreInfos) {
    }

    @Override
    public void sendViewPageEvent(String pageName, KeyValuePair... extraData) {
        // extraData is not forwarded; only the page name is logged, as a view event.
        Boxever.getInstance().logViewPageEvent(pageName, Boxever.EVENT_TYPE_VIEW);
    }

    @Override
    public void sendLoginEvent(String status, String method, String keepMeSignedIn, String errorMessage, String... moreInfos) {

    }

    @Override
    public void sendActionEvent(TMAAnalyticsAction type, KeyValuePair... values) {

    }

    @Override
    public void sendActionEvent(TMAAnalyticsAction actionForAnalytics, KeyValuePairList customDimensions) {
        // Only LOGIN is sent, named by its enum constant with customDimensions serialized to JSON;
        // every other action is dropped without reading customDimensions.
        switch (actionForAnalytics) {
            case LOGIN:
                Boxever.getInstance().logEvent(actionForAnalytics.name(), customDimensions.toJson());
                break;
            default:
                break;
        }
    }

    @Override
    public void sendStepEvent(HKEAnalyticsPage checkoutPage, KeyValuePairList values) {

    }

    @Override
    public void sendStepEvent(HKEAnalyticsPage checkoutPage, KeyValuePair... extraData) {

    }

    @Override
    public void sendCustomStepEvent(String eventName, KeyValuePair... values) {

    }

    @Override
    public void sendCustomStepEvent(String eventName, KeyValuePairList values) {

    }

    @Override
    public void sendCustomActionEvent(String actionName, KeyValuePair... values) {

    }

    @Override
    public void sendCustomActionEvent(String actionName, KeyValuePairList values) {

    }

    @Override
    public void sendSearchEvent(String from, String to, long departDate, long returnDate, int adults, int children, int infants, boolean ifOneWay, String fareType, String currency) {
        // The event name is the SEARCH_FLIGHT constant's name, and the mapping class turns the raw
        // search fields into the payload string.
        Boxever.getInstance().logEvent(HKEAnalyticsPage.SEARCH_FLIGHT.name(), TMAAnalyticsBoxeverMapping.generateSearchFlightRequest(from, to, departDate, returnDate, adults, children, infants, ifOneWay, fareType, currency));
    }

    @Override
    public KeyValuePairList generateValuesList(String... keys) {
        // Key-only value lists are not built by this provider, so callers get null and must check
        // for it.
        return null;
    }

    @Override
    public KeyValuePairList generateValuesList(String startPoint, Object object) {
        // The object must be a Booking; any other type throws ClassCastException here, before any
        // mapping runs.
        Booking currentBooking = (Booking) object;

        return TMAAnalyticsBoxeverMapping.generateValuesList(startPoint, currentBooking);
    }

    /**
     * Logs one or more Boxever events for a booking-flow step. data must be a BookingSession, and
     * because the cast sits outside the try, a wrong type throws to the caller instead of being
     * caught.
     */
    public void sendFlowStepEvent(HKEAnalyticsPage startPoint, Object data) {
        BookingSession bookingSession = ((BookingSession) data);
        try {
            // Every event is named after the step's enum constant, e.g. MMB_ADDONS logs under
            // "MMB_ADDONS".
            switch (startPoint) {
                case SELECT_FLIGHT:
                    List<String> requests = TMAAnalyticsBoxeverMapping.generateSelectFlightRequests(startPoint.name(), bookingSession.getBooking());
                    // A null list from the mapping means nothing is sent; otherwise each request
                    // string becomes its own event.
                    if (requests != null) {
                        for (String request : requests) {
                            Boxever.getInstance().logEvent(startPoint.name(), request);
                        }
                    }
                    break;
                case PASSENGERS:
                // The three passenger variants share one branch that sends a single event built
                // from the booking.
                case CHECKIN_PASSENGERS:
                case MMB_PASSENGERS:
                    Boxever.getInstance().logEvent(startPoint.name(), TMAAnalyticsBoxeverMapping.generatePassengersRequest(startPoint.name(), bookingSession.getBooking()));
                    break;
                case ADDONS:
                case CHECKIN_ADDONS:
                case MMB_ADDONS:
                    // This mapping receives the whole session rather than only the booking, and
                    // each returned request is logged separately.
                    List<String> addonsRequest = TMAAnalyticsBoxeverMapping.generateAddonsRequests(startPoint.name(), bookingSession);
                    for (String request : addonsRequest) {
                        Boxever.getInstance().logEvent(startPoint.name(), request);
                    }
                    break;
                case PAYMENT:
                case CHECKIN_PAYMENT:
                case MMB_PAYMENT:
                    // Payment steps log a plain page view with no booking payload.
                    Boxever.getInstance().logViewPageEvent(startPoint.name(), Boxever.EVENT_TYPE_VIEW);
                    break;
                case CONFIRMATION:
                    Boxever.getInstance().logViewPageEvent(startPoint.name(), Boxever.EVENT_TYPE_VIEW);
                    break;
                // Any other page sends nothing.
                default:
                    break;
            }

        } catch (Exception e) {
            // Exceptions raised inside the switch are printed and swallowed, so a failed mapping
            // or log call does not reach the flow caller.
            e.printStackTrace();
        }
    }
}
