package shared.mobile.core.common.util.time.zone;

import java.util.TimeZone;

/**
 * The zone the older screens format and parse booking dates in: the device zone, the same one the
 * SOAP client reads Navitaire's zone-less local times in, so a time is shown as it was sent.
 */
public class AppTimeZones {
    public static final TimeZone DEFAULT = TimeZone.getDefault();
}
