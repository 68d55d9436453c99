/*
 * Reads journey-level facts from a Journey's segment array. The origin comes from the first
 * segment, and the destination and arrival time come from the last. It also reports whether the
 * journey has more than one segment. The station and time getters return "" or null for a null
 * journey, a null array or an empty array, and buildCancelRequestData wraps journeys into a
 * cancel-by-journey request.
 */
package com.pritarel.tma.navitaire.helper;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.CancelRequestData;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.JourneyCancelData;
import com.pritarel.navitaire.booking.JourneyList;
import com.pritarel.tma.android.shared.lib.helper.Logger;

import java.util.Date;
import java.util.List;

public class NVJourneyHelper {

    public static String getJourneyDepartureStationCode(Journey origin){
        if (origin == null || origin.Segments == null || origin.Segments.length <= 0){
            return "";
        }

        return origin.Segments[0].DepartureStation;
    }

    public static String getJourneyArrivalStationCode(Journey origin){
        if (origin == null || origin.Segments == null || origin.Segments.length <= 0){
            return "";
        }
        // The last segment gives the destination, so a two-segment A→B→C journey yields C.
        return origin.Segments[origin.Segments.length - 1].ArrivalStation;
    }

    public static Date getJourneySTD(Journey origin) {
        if (origin == null || origin.Segments == null || origin.Segments.length <= 0){
            return null;
        }

        Date startDate = origin.Segments[0].STD;
        return startDate;
    }

    public static Date getJourneySTA(Journey origin) {
        if (origin == null || origin.Segments == null || origin.Segments.length <= 0){
            return null;
        }

        // The arrival comes from the last segment, so the span from getJourneySTD to this covers
        // any connection time.
        Date endDate = origin.Segments[origin.Segments.length - 1].STA;
        return endDate;
    }

    /**
     * True only for two or more segments; null, empty and single-segment journeys all count as not
     * connecting.
     */
    public static boolean isConnectFlights(Journey origin){
        if (origin != null && origin.Segments != null && origin.Segments.length > 1){
            return true;
        }
        return false;
    }

    /**
     * Unlike NVFareHelper.getProductClass, this logs the exception. It can still return null when
     * no exception occurs but the fare's ProductClass is null.
     */
    public static String getProductClass(Journey flight){
        String journeyFareClass;
        try {
            journeyFareClass = flight.Segments[0].Fares[0].ProductClass;
        } catch (Exception e) {
            Logger.e(e);
            journeyFareClass = "";
        }

        return journeyFareClass;
    }

    public static CancelRequestData buildCancelRequestData(List<Journey> journeys) {

        JourneyList journeyList = new JourneyList();
        journeyList.setJourneys(journeys);

        JourneyCancelData cancelData = new JourneyCancelData();
        cancelData.setJourneyList(journeyList);

        CancelRequestData cancelRequest = new CancelRequestData();
        cancelRequest.setCancelBy(NavitaireEnums.CancelBy.Journey.toString());
        cancelRequest.setJourneyCancelData(cancelData);

        return cancelRequest;
    }
}
