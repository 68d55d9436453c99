/*
 * Constants for check-in availability; no behaviour beyond what every enum has.
 */
package com.drarelio.android.booking.models;

public enum CheckinStatus {
    OPEN, OPEN_AT, CLOSED, UNAVAILABLE;
}
