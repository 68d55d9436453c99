/*
 * Assembles SSR sell and cancel requests from segments and passengers, and searches, compares,
 * filters and prints the PaxSSR entries a segment already holds. Building runs bottom-up:
 * buildSegmentSSRRequest copies a segment's stations, flight designator and departure time into a
 * per-segment request with an empty entry list. PaxSSR entries with state "New" are appended to
 * it, the per-segment requests are gathered into an SSRRequest, and buildSellRequest or
 * buildCancelRequestData wraps that. createPaxSSRs leaves out passengers who already hold the code
 * on the segment, so repeating a sale adds no duplicate entries.
 */
package com.pritarel.tma.navitaire.helper;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.CancelRequestData;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PaxSSR;
import com.pritarel.navitaire.booking.SSRRequest;
import com.pritarel.navitaire.booking.SegmentSSRRequest;
import com.pritarel.navitaire.booking.SellRequest;
import com.pritarel.navitaire.booking.SellRequestData;
import com.pritarel.navitaire.booking.SellSSR;
import com.pritarel.tma.android.shared.lib.helper.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class NVPaxSSRHelper {
//---------------------------------- BUILD
public static SellRequest buildSellRequest(SSRRequest ssrRequest) {
    // Puts the SSR request in a SellSSR, marks the sell data to sell by SSR and wraps it in a
    // SellRequest.
    SellRequestData item = new SellRequestData();
    SellSSR ssrItem = new SellSSR();
    ssrItem.setSSRRequest(ssrRequest);
    item.setSellSSR(ssrItem);
    item.setSellBy(NavitaireEnums.SellBy.SSR);

    SellRequest sellRequest = new SellRequest();
    sellRequest.setSellRequestData(item);
    return sellRequest;
}

public static CancelRequestData buildCancelRequestData(SSRRequest ssrRequest) {
    // The cancel-by value is stored as the enum's string form, whereas the sell path sets the enum
    // value itself.
    CancelRequestData cancelRequest = new CancelRequestData();
    cancelRequest.setSSRRequest(ssrRequest);
    cancelRequest.setCancelBy(NavitaireEnums.CancelBy.SSR.toString());
    return cancelRequest;
}

/**
 * The currency code may be null; the list-of-PaxSSR overload below passes null.
 */
public static SSRRequest buildSSRRequest(List<SegmentSSRRequest> segmentSSRRequests, String currencyCode) {
    SSRRequest ssrRequest = new SSRRequest();
    ssrRequest.setCurrencyCode(currencyCode);
    ssrRequest.setSegmentSSRRequests(segmentSSRRequests);
    return ssrRequest;
}

/**
 * All given entries go under one request for this segment, with their SSR codes taken from the
 * entries themselves, and the currency is left null.
 */
public static SSRRequest buildSSRRequest(List<PaxSSR> paxSSRs, Segment segment, String ssrCode) {
    SegmentSSRRequest segmentSSRRequest = buildSegmentSSRRequest(segment);
    segmentSSRRequest.getPaxSSRs().addAll(paxSSRs);
    List<SegmentSSRRequest> segmentSSRRequests = new ArrayList<>();
    segmentSSRRequests.add(segmentSSRRequest);
    return buildSSRRequest(segmentSSRRequests, null);
}

/**
 * Builds one per-segment request per segment, each with one entry per passenger number, all using
 * the same code. For example, 2 segments and 3 passengers give 2 requests of 3 entries each. The
 * currency is not set, and already-sold SSRs are not checked here.
 */
public static SSRRequest buildSSRRequest(Segment[] journeySegments, List<Integer> paxNumbers, String ssrCode) {
    SSRRequest ssrRequest = new SSRRequest();
    List<SegmentSSRRequest> segmentSSRRequests = new ArrayList<>();

    for (Segment segment : journeySegments) {
        SegmentSSRRequest segmentSSRRequest = buildSegmentSSRRequest(segment);
        List<PaxSSR> paxSSRs = segmentSSRRequest.getPaxSSRs();
        for (Integer paxNumber : paxNumbers) {
            paxSSRs.add(createPaxSSR(segment, paxNumber, ssrCode));
        }
        segmentSSRRequests.add(segmentSSRRequest);
    }
    ssrRequest.setSegmentSSRRequests(segmentSSRRequests);
    return ssrRequest;
}

public static void addToSegmentSSRRequests(List<SegmentSSRRequest> segmentSSRRequests, SegmentSSRRequest segmentSSRRequest) {
    // Per-segment requests with no passenger entries are not added to the list.
    if (segmentSSRRequest.getPaxSSRs().size() > 0) {
        segmentSSRRequests.add(segmentSSRRequest);
    }
}

/**
 * Goes through createPaxSSRs, so passengers who already hold ssrCode on the segment are left out.
 * The request can therefore end up empty, and addToSegmentSSRRequests then drops it.
 */
public static SegmentSSRRequest buildSegmentSSRRequest(Segment journeySegment, String ssrCode, List<Passenger> passengers) {
    List<PaxSSR> paxSSRs = createPaxSSRs(journeySegment, ssrCode, passengers);
    SegmentSSRRequest request = buildSegmentSSRRequest(journeySegment);
    request.getPaxSSRs().addAll(paxSSRs);
    return request;
}

/**
 * Unlike the list overload, this one adds the entry without checking whether the passenger already
 * holds the code.
 */
public static SegmentSSRRequest buildSegmentSSRRequest(Segment journeySegment, String ssrCode, Passenger passenger) {
    PaxSSR paxSSR = createPaxSSR(journeySegment, passenger.getPassengerNumber(), ssrCode);
    SegmentSSRRequest request = buildSegmentSSRRequest(journeySegment);
    request.getPaxSSRs().add(paxSSR);
    return request;
}

/**
 * Every per-segment request starts with its own new list, which the other builders append to
 * through getPaxSSRs().
 */
public static SegmentSSRRequest buildSegmentSSRRequest(Segment journeySegment) {
    SegmentSSRRequest segmentSSRRequest = new SegmentSSRRequest();
    segmentSSRRequest.setArrivalStation(journeySegment.ArrivalStation);
    segmentSSRRequest.setDepartureStation(journeySegment.DepartureStation);
    segmentSSRRequest.setFlightDesignator(journeySegment.FlightDesignator);
    segmentSSRRequest.setPaxSSRs(new ArrayList<PaxSSR>());
    segmentSSRRequest.setSTD(journeySegment.STD);
    return segmentSSRRequest;
}

//---------------------------------- PAX SSR
public static PaxSSR createPaxSSR(PaxSSR paxSSR) {
    // Copies the passenger number, both stations and the code into a new entry with state "New".
    // No other field of the source is carried over.
    PaxSSR newPaxSSR = new PaxSSR();
    newPaxSSR.setPassengerNumber(paxSSR.getPassengerNumber());
    newPaxSSR.setDepartureStation(paxSSR.getDepartureStation());
    newPaxSSR.setArrivalStation(paxSSR.getArrivalStation());
    newPaxSSR.setSSRCode(paxSSR.getSSRCode());
    newPaxSSR.setState("New");
    return newPaxSSR;
}

public static PaxSSR createPaxSSR(Segment journeySegment, Integer paxNumber, String ssrCode) {
    PaxSSR paxSSR = new PaxSSR();
    paxSSR.setPassengerNumber(paxNumber);
    paxSSR.setDepartureStation(journeySegment.DepartureStation);
    paxSSR.setArrivalStation(journeySegment.ArrivalStation);
    paxSSR.setState("New");
    paxSSR.setSSRCode(ssrCode);
    return paxSSR;
}

public static List<PaxSSR> createPaxSSRs(Segment journeySegment, String ssrCode, List<Passenger> passengers) {
    List<PaxSSR> paxSSRs = new ArrayList<PaxSSR>();
    // The labelled continue moves to the next passenger as soon as an existing entry with the same
    // code and passenger number is found. Each passenger therefore gets at most one new entry, and
    // passenger order is kept. journeySegment.PaxSSRs must be non-null here, unlike in the find
    // methods.
    loop: for (Passenger passenger : passengers) {
        for (PaxSSR paxSSR : journeySegment.PaxSSRs) {
            if (paxSSR.getSSRCode().equals(ssrCode) && paxSSR.getPassengerNumber().equals(passenger.getPassengerNumber())) {
                Logger.d("PaxSSR already sold: " + toString(paxSSR));
                continue loop;
            }
        }
        paxSSRs.add(createPaxSSR(journeySegment, passenger.getPassengerNumber(), ssrCode));
    }
    return paxSSRs;
}

public static boolean areSamePaxSSR(PaxSSR paxSSR01, PaxSSR paxSSR02) {
    // Entries match on code, passenger number and both stations, and state is ignored. A null in
    // any of these fields of the first entry throws.
    return paxSSR01.getSSRCode().equals(paxSSR02.getSSRCode())
            && paxSSR01.getPassengerNumber().equals(paxSSR02.getPassengerNumber())
            && paxSSR01.getDepartureStation().equals(paxSSR02.getDepartureStation())
            && paxSSR01.getArrivalStation().equals(paxSSR02.getArrivalStation());
}

public static List<PaxSSR> findPaxSSRsByCode(Segment journeySegment, String ssrCode) {
    List<PaxSSR> paxSSRs = new ArrayList<PaxSSR>();
    // A null segment or a null SSR list gives an empty list. ssrCode must be non-null, since
    // equals is called on it.
    if (journeySegment != null && journeySegment.PaxSSRs != null) {
        for (PaxSSR paxSSR : journeySegment.PaxSSRs) {
            if (ssrCode.equals(paxSSR.getSSRCode())) {
                paxSSRs.add(paxSSR);
            }
        }
    }
    return paxSSRs;
}

public static boolean isSSRCodeExist(Segment segment, String ssrCode) {
    // Uses the same null handling as findPaxSSRsByCode and stops at the first match.
    boolean result = false;
    if (segment != null && segment.PaxSSRs != null) {
        for (PaxSSR paxSSR : segment.PaxSSRs) {
            if (ssrCode.equals(paxSSR.getSSRCode())) {
                result = true;
                break;
            }
        }
    }
    return result;
}

public static List<PaxSSR> findPaxSSRs(Segment journeySegment, int passengerNumber) {
    List<PaxSSR> paxSSRs = new ArrayList<PaxSSR>();
    if (journeySegment != null && journeySegment.PaxSSRs != null) {
        for (PaxSSR paxSSR : journeySegment.PaxSSRs) {
            // Compares unboxed int values, so matching is by number rather than by Integer
            // identity.
            if (passengerNumber == paxSSR.getPassengerNumber().intValue()) {
                paxSSRs.add(paxSSR);
            }
        }
    }
    return paxSSRs;
}

public static List<PaxSSR> findPaxSSRs(Segment journeySegment, List<Passenger> passengers) {
    List<PaxSSR> result = new ArrayList<PaxSSR>();
    if (journeySegment != null && journeySegment.PaxSSRs != null) {
        // The outer loop over SSRs keeps the segment's SSR order. A passenger listed twice adds
        // the same entry twice.
        for (PaxSSR paxSSR : journeySegment.PaxSSRs) {
            for (Passenger passenger : passengers) {
                if (passenger.getPassengerNumber().intValue() == paxSSR.getPassengerNumber().intValue()) {
                    result.add(paxSSR);
                }
            }
        }
    }
    return result;
}

public static void removePaxSSRsByRegex(List<PaxSSR> paxSSRs, Pattern pattern) {
    // Removes through the iterator so the list can change while it is walked, and null entries are
    // skipped. matches() requires the whole code to fit the pattern, not just part of it.
    for (Iterator<PaxSSR> iterator = paxSSRs.iterator(); iterator.hasNext(); ) {
        PaxSSR paxSSR = iterator.next();
        if (paxSSR == null)
            continue;

        if (pattern.matcher(paxSSR.getSSRCode()).matches()) {
            iterator.remove();
        }
    }
}

public static String toString(PaxSSR paxSSR) {
    // The format is code(departure-arrival-passengerNumber).
    return paxSSR.getSSRCode() + "(" + paxSSR.getDepartureStation() + "-" + paxSSR.getArrivalStation() + "-" + paxSSR.getPassengerNumber() + ")";
}

public static String toString(List<SegmentSSRRequest> segmentSSRRequests) {
    // Every entry is followed by ", ", including the last one, and an empty list gives an empty
    // string.
    StringBuilder buffer = new StringBuilder();
    for (SegmentSSRRequest segmentSSRRequest : segmentSSRRequests) {
        for (PaxSSR paxSSR : segmentSSRRequest.getPaxSSRs()) {
            buffer.append(toString(paxSSR)).append(", ");
        }
    }
    return buffer.toString();
}
}
