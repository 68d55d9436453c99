package app.shared.core.booking.helper;

import com.pritarel.navitaire.booking.Journey;

/**
 * Rules on a sold journey.
 */
public class JourneyHelper {

    /**
     * Whether the journey's fare requires an SSR on every segment before the booking goes on. No
     * product class of this airline (F1-F5) does; the SSRs its bundles include are sold apart.
     */
    public static boolean hasMandatorySSR(Journey journey) {
        return false;
    }
}
