package com.drarelio.android.booking.helper.selectflight;

import shared.lib.core.booking.form.SearchFlightForm;

public class KMJHelper {

    private static final String KMJ_STATION = "KMJ";

    /**
     * Both stations must be set, even though a match at either end is enough.
     */
    public static boolean isKMJRoute(SearchFlightForm searchFlightForm) {
        return searchFlightForm != null
                && searchFlightForm.departureStation != null
                && searchFlightForm.arrivalStation != null
                && (KMJ_STATION.equals(searchFlightForm.departureStation)
                || KMJ_STATION.equals(searchFlightForm.arrivalStation));
    }
}
