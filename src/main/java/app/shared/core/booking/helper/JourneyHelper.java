package app.shared.core.booking.helper;

import com.pritarel.navitaire.booking.Journey;

/**
 * Rules on a sold journey.
 */
public class JourneyHelper {

    /**
     * Whether the journey's fare requires an SSR on every segment before the booking goes on. The
     * program names no such SSR (the code its caller would sell is blank), so no journey has one;
     * the SSRs that bundles include are sold apart.
     */
    public static boolean hasMandatorySSR(Journey journey) {
        return false;
    }
}
