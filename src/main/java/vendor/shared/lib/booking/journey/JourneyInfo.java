package vendor.shared.lib.booking.journey;

import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Segment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads a Navitaire journey as the screens show it: it leaves from its first segment and arrives
 * with its last one. One class for the helper that the older screens import under many package
 * names.
 */
public class JourneyInfo {

    private static Segment first(Journey journey) {
        return journey.Segments[0];
    }

    private static Segment last(Journey journey) {
        return journey.Segments[journey.Segments.length - 1];
    }

    public static Date getDepartureDate(Journey journey) {
        return first(journey).STD;
    }

    public static Date getArrivalDate(Journey journey) {
        return last(journey).STA;
    }

    public static Date getStd(Journey journey) {
        return getDepartureDate(journey);
    }

    public static Date getSta(Journey journey) {
        return getArrivalDate(journey);
    }

    public static String getDepartureStation(Journey journey) {
        return first(journey).DepartureStation;
    }

    public static String getArrivalStation(Journey journey) {
        return last(journey).ArrivalStation;
    }

    public static String getDepartureStationCode(Journey journey) {
        return getDepartureStation(journey);
    }

    public static String getArrivalStationCode(Journey journey) {
        return getArrivalStation(journey);
    }

    public static String getDepartureCode(Journey journey) {
        return getDepartureStation(journey);
    }

    public static String getArrivalCode(Journey journey) {
        return getArrivalStation(journey);
    }

    /** More than one segment: a change of flight on the way. */
    public static boolean isConnecting(Journey journey) {
        return journey.Segments.length > 1;
    }

    /** The fare product chosen for the journey, or null before a fare is sold. */
    public static String getProductClass(Journey journey) {
        Segment segment = first(journey);
        return segment.Fares == null || segment.Fares.length == 0 ? null : segment.Fares[0].ProductClass;
    }

    public static String getKey(Journey journey) {
        return journey.JourneySellKey;
    }

    /** For log lines, e.g. "HKG-NRT 2026-03-01 09:30 (1 segment)". */
    public static String describe(Journey journey) {
        return getDepartureStation(journey) + "-" + getArrivalStation(journey) + " "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(getDepartureDate(journey))
                + " (" + journey.Segments.length + " segment" + (journey.Segments.length > 1 ? "s)" : ")");
    }
}
