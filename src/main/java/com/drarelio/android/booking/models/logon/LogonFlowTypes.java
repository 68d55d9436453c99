/*
 * Defines integer identifiers for logon flows: four general flows numbered 0 to 3 and eight MMB
 * sub-flows numbered 4 to 11, each value distinct.
 */
package com.drarelio.android.booking.models.logon;

public class LogonFlowTypes {

    public static final int DEFAULT = 0;
    public static final int BOOKING = 1;
    public static final int CHECKIN = 2;
    public static final int MMB = 3;

    /**
     * The MMB sub-flows continue from MMB's 3 with no gaps, so a new constant needs 12 to stay
     * distinct.
     */
    public static final int MMB_Addons = 4;
    public static final int MMB_Names = 5;
    public static final int MMB_SpecialServices = 6;
    public static final int MMB_CancelBooking = 7;
    public static final int MMB_ChangeFlight = 8;
    public static final int MMB_ChangeFlightDates = 9;
    public static final int MMB_ChangeFlightStations = 10;
    public static final int MMB_EmergencyContact = 11;

}
