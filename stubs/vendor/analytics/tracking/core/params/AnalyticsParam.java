package vendor.analytics.tracking.core.params;

/**
 * Stand-in for the journey-analytics library's named parameter: the same key and value pair its
 * providers receive (e.m.a.a.j.a).
 */
public class AnalyticsParam extends e.m.a.a.j.a {
    public AnalyticsParam(String key, String value) {
        super(key, value);
    }
}
