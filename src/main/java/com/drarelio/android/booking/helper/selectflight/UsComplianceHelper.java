package com.drarelio.android.booking.helper.selectflight;

import shared.lib.core.booking.form.SearchFlightForm;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class UsComplianceHelper {

    private static final Set<String> US_STATIONS = new HashSet<>(Arrays.asList("GUM", "SPN"));

    /**
     * Both stations must be set. A match at either end is enough.
     */
    public static boolean isUsStation(SearchFlightForm searchFlightForm) {
        return searchFlightForm != null
                && searchFlightForm.departureStation != null
                && searchFlightForm.arrivalStation != null
                && (US_STATIONS.contains(searchFlightForm.departureStation) || US_STATIONS.contains(searchFlightForm.arrivalStation));
    }
}
