/*
 * Constants for the flow being run; LocSegment logs the chosen name() with its add-on analytics.
 */
package com.drarelio.android.booking.models;

public enum FlowType {
    BOOKING, CHECKIN, MMB_CHANGE_Flight, MMB_CHANGE_ADDONS, MMB_CHANGE_PASSENGER;
}
