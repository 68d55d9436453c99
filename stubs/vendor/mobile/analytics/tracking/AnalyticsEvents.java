package vendor.mobile.analytics.tracking;

/** Stand-in for the analytics library's check-in and change-flight event names. */
public class AnalyticsEvents {
    public static final String CHECKIN_STARTED = "checkin_started";
    public static final String CHECKIN_SUCCEEDED = "checkin_succeeded";
    public static final String CHECKIN_FAILED = "checkin_failed";
    public static final String CHANGE_FLIGHT = "change_flight";
}
