/*
 * Lookup utilities over the LocJourney and LocSegment lists built by BookingAddonsHelper. They
 * find a journey by sell key, match response segments to LocSegments by a date-and-route key, and
 * treat the segments of all journeys as one flat, position-indexed list.
 */
package com.drarelio.android.booking.helper.addons;

import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.booking.models.LocSegment;
import com.pritarel.navitaire.booking.LegKey;
import com.pritarel.navitaire.booking.SSRSegment;

import shared.lib.core.base.support.common.util.CalendarDateUtils;

import java.util.ArrayList;
import java.util.List;

public class LocJourneyHelper {

    /**
     * A null or empty list, or no equal sell key, gives null; the first match wins.
     */
    public static LocJourney findLocJourneyBySellKey(List<LocJourney> locJourneyList,
                                                     String journeySellKey) {
        if (locJourneyList != null && locJourneyList.size() > 0) {
            for (LocJourney journey : locJourneyList) {
                if (journey.journeySellKey.equals(journeySellKey)) {
                    return journey;
                }
            }
        }

        return null;
    }

    /**
     * Same matching as BookingAddonsHelper.findLocSegment, but using this class's key builder;
     * both keys must share one format.
     */
    public static LocSegment findLocSegment(List<LocSegment> locSegments, SSRSegment ssrSegment) {
        for (LocSegment locSegment : locSegments) {
            if (BookingAddonsHelper.getSegmentKey(locSegment.segment).equals(getSSRSegmentKey(ssrSegment))) {
                return locSegment;
            }
        }
        return null;
    }

    /**
     * Counts segments across journeys in order with a 0-based position. For example, journeys of 2
     * and 1 segments put position 2 on the second journey's only segment. A position past the end,
     * a negative position or a null list gives null.
     */
    public static LocSegment getLocSegment(List<LocJourney> allLocJourneyList, int position) {
        if (allLocJourneyList != null) {
            int index = 0;
            for (LocJourney locJourney : allLocJourneyList) {
                for (LocSegment locSegment : locJourney.locSSRSegments) {
                    if (index == position) {
                        return locSegment;
                    }
                    index += 1;
                }
            }
        }

        return null;
    }

    /**
     * Total segment count, in the same order getLocSegment uses; unlike getLocSegment, a null list
     * throws.
     */
    public static int getLocSegmentCount(List<LocJourney> allLocJourneyList) {
        int locSegmentCount = 0;
        for (LocJourney locJourney : allLocJourneyList) {
            for (LocSegment locSegment : locJourney.locSSRSegments) {
                locSegmentCount += 1;
            }
        }
        return locSegmentCount;
    }

    public static String getLocSegmentKey(LocSegment locSegment) {
        return CalendarDateUtils.formatDate(locSegment.segment.STD)
                + locSegment.segment.DepartureStation + locSegment.segment.ArrivalStation;
    }

    public static String getSSRSegmentKey(SSRSegment segment) {
        LegKey legKey = segment.getLegKey();
        return CalendarDateUtils.formatDate(legKey.getDepartureDate())
                + legKey.getDepartureStation() + legKey.getArrivalStation();
    }

    /**
     * With one journey, its segments are returned. With two, the outbound list is returned when
     * any outbound segment shares flowLocSegment's STD, and the inbound list otherwise. Any other
     * size gives a new empty list.
     */
    public static List<LocSegment> getSegmentListForJourney(List<LocJourney> allLocJourneyList,
                                                            LocSegment flowLocSegment) {
        if (allLocJourneyList.size() == 1) {
            return allLocJourneyList.get(0).locSSRSegments;
        } else if (allLocJourneyList.size() == 2) {
            LocJourney outboundJourney = allLocJourneyList.get(0);
            for (LocSegment locSegment : outboundJourney.locSSRSegments) {
                if (locSegment.segment.STD.equals(flowLocSegment.segment.STD)) {
                    return allLocJourneyList.get(0).locSSRSegments;
                }
            }
            return allLocJourneyList.get(1).locSSRSegments;
        }

        return new ArrayList<>();
    }
}
