/*
 * Tells whether a search departs from or arrives at GUM or SPN, using exact, case-sensitive set
 * lookups; a null form, or either station null, gives false.
 */
package com.drarelio.android.booking.helper.selectflight;

import shared.booking.core.model.search.SearchFlightForm;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class UsComplianceHelper {

    private static final Set<String> US_STATIONS = new HashSet<>(Arrays.asList("GUM", "SPN"));

    public static boolean isUsStation(SearchFlightForm searchFlightForm) {
        return searchFlightForm != null
                && searchFlightForm.depStation != null
                && searchFlightForm.arrStation != null
                && (US_STATIONS.contains(searchFlightForm.depStation) || US_STATIONS.contains(searchFlightForm.arrStation));
    }
}
