package com.drarelio.android.utils.analytics;

/**
 * TMAAnalyticsAction enables actions to be logged for Analytics
 */
public enum TMAAnalyticsAction {

    /**
     * HKEAnalytics logs name() of these constants, so renaming one changes the logged event name.
     */
    SEARCH_FLIGHT, // Flight search event
    SELECT_FLIGHT, // Flight selection event
    ADD_ADDON, // Adding addon SSR
    REMOVE_ADDON, // Removing an SSR
    ADD_PAYMENT, // Add payment Event
    BEGIN_CHECKOUT, // Begin checkout event
    COMPLETE_PAYMENT, // Payment completion event
    COMPLETE_BOOKING, // Booking completion event
    LOGIN,
    SET_FAVORITE_AIRPORTS
}
