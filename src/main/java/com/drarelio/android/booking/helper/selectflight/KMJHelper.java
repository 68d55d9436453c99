/*
 * Tells whether a search departs from or arrives at KMJ; a null form, or either station null,
 * gives false even when the other station is KMJ.
 */
package com.drarelio.android.booking.helper.selectflight;

import shared.booking.core.model.search.SearchFlightForm;

public class KMJHelper {

    private static final String KMJ_STATION = "KMJ";

    public static boolean isKMJRoute(SearchFlightForm searchFlightForm) {
        return searchFlightForm != null
                && searchFlightForm.depStation != null
                && searchFlightForm.arrStation != null
                && (KMJ_STATION.equals(searchFlightForm.depStation)
                || KMJ_STATION.equals(searchFlightForm.arrStation));
    }
}
