package vendor.mobile.analytics.tracking;

/** Stand-in for the journey-analytics library's event categories and event names. */
public class AnalyticsEvents {
    public static final String CATEGORY_SELECT_FLIGHT = "select_flight";
    public static final String CATEGORY_CHECKIN = "checkin";
    public static final String CATEGORY_MANAGE_BOOKING = "manage_booking";
    public static final String CHECKIN_STARTED = "checkin_started";
    public static final String CHECKIN_SUCCEEDED = "checkin_succeeded";
    public static final String CHECKIN_FAILED = "checkin_failed";
    public static final String CHANGE_FLIGHT = "change_flight";
    public static final String FLIGHT_SELECTED = "flight_selected";
}
