package vendor.mobile.analytics.tracking;

/** Stand-in for the journey-analytics library's flow names. */
public class AnalyticsFlowNames {
    public static final String BOOKING = "booking";
    public static final String CHECKIN = "checkin";
    public static final String MANAGE_ADDONS = "manage_addons";
    public static final String CHANGE_FLIGHT = "change_flight";
    public static final String BOOKING_ADDONS = "booking_addons";
    public static final String MANAGE_BOOKING_ADDONS = "manage_booking_addons";
    public static final String CHANGE_FLIGHT_ADDONS = "change_flight_addons";
    public static final String PASSENGERS = "passengers";
    public static final String CHECKIN_PASSENGERS = "checkin_passengers";
    public static final String CHANGE_PASSENGER = "change_passenger";
}
