package com.pritarel.tma.navitaire.helper;

import com.pritarel.api.ActionType;
import com.pritarel.api.model.CancelRequest;
import com.pritarel.api.model.CancelRequestItem;
import com.pritarel.api.model.JourneySegment;
import com.pritarel.api.model.Passenger;
import com.pritarel.api.model.PaxSSR;
import com.pritarel.api.model.SSRRequest;
import com.pritarel.api.model.SegmentSSRRequest;
import com.pritarel.api.model.SellRequest;
import com.pritarel.api.model.SellRequestItem;
import com.pritarel.api.model.SellSSRItem;
import com.pritarel.api.RequestType;
import com.pritarel.tma.android.shared.lib.helper.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class NVPaxSSRHelper {
//---------------------------------- BUILD
public static SellRequest buildSellRequest(SSRRequest ssrRequest) {
    SellRequestItem item = new SellRequestItem();
    SellSSRItem ssrItem = new SellSSRItem();
    ssrItem.setSsrRequest(ssrRequest);
    item.setSsrRequest(ssrItem);
    item.setActionType(ActionType.SSR);

    SellRequest sellRequest = new SellRequest();
    sellRequest.setRequestItem(item);
    return sellRequest;
}

/**
 * Cancel counterpart of buildSellRequest: one item, typed as an SSR cancel.
 */
public static CancelRequest buildCancelRequestData(SSRRequest ssrRequest) {
    CancelRequestItem item = new CancelRequestItem();
    item.setSsrRequest(ssrRequest);

    CancelRequest cancelRequest = new CancelRequest();
    cancelRequest.setCancelRequestItem(item);
    cancelRequest.setRequestType(RequestType.SSR);
    return cancelRequest;
}

public static SSRRequest buildSSRRequest(List<SegmentSSRRequest> segmentSSRRequests, String currencyCode) {
    SSRRequest ssrRequest = new SSRRequest();
    ssrRequest.setSsrCode(currencyCode);
    ssrRequest.setSegmentSSRRequests(segmentSSRRequests);
    return ssrRequest;
}

/**
 * Wraps one segment and the given pax SSRs as they are, without the already-sold check of
 * createPaxSSRs.
 */
public static SSRRequest buildSSRRequest(List<PaxSSR> paxSSRs, JourneySegment segment, String ssrCode) {
    SegmentSSRRequest segmentSSRRequest = buildSegmentSSRRequest(segment);
    segmentSSRRequest.getPaxSSRs().addAll(paxSSRs);
    List<SegmentSSRRequest> segmentSSRRequests = new ArrayList<>();
    segmentSSRRequests.add(segmentSSRRequest);
    return buildSSRRequest(segmentSSRRequests, ssrCode);
}

/**
 * Gives one segment request per segment, each with one new SSR per passenger number. For example,
 * 2 segments and 3 passengers give 6 pax SSRs.
 */
public static SSRRequest buildSSRRequest(JourneySegment[] journeySegments, List<Integer> paxNumbers, String ssrCode) {
    SSRRequest ssrRequest = new SSRRequest();
    List<SegmentSSRRequest> segmentSSRRequests = new ArrayList<>();

    for (JourneySegment segment : journeySegments) {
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

/**
 * Segments with no pax SSRs are dropped, so the request never carries an empty segment.
 */
public static void addToSegmentSSRRequests(List<SegmentSSRRequest> segmentSSRRequests, SegmentSSRRequest segmentSSRRequest) {
    if (segmentSSRRequest.getPaxSSRs().size() > 0) {
        segmentSSRRequests.add(segmentSSRRequest);
    }
}

/**
 * Passengers who already hold this SSR code on the segment get no new entry, so the pax list can
 * come back empty (see addToSegmentSSRRequests).
 */
public static SegmentSSRRequest buildSegmentSSRRequest(JourneySegment journeySegment, String ssrCode, List<Passenger> passengers) {
    List<PaxSSR> paxSSRs = createPaxSSRs(journeySegment, ssrCode, passengers);
    SegmentSSRRequest request = buildSegmentSSRRequest(journeySegment);
    request.getPaxSSRs().addAll(paxSSRs);
    return request;
}

/**
 * Unlike the list overload, this adds the SSR even if it is already sold on the segment.
 */
public static SegmentSSRRequest buildSegmentSSRRequest(JourneySegment journeySegment, String ssrCode, Passenger passenger) {
    PaxSSR paxSSR = createPaxSSR(journeySegment, passenger.getPassengerNumber(), ssrCode);
    SegmentSSRRequest request = buildSegmentSSRRequest(journeySegment);
    request.getPaxSSRs().add(paxSSR);
    return request;
}

/**
 * Starts with a fresh, mutable, empty pax list so the overloads above can add to it.
 */
public static SegmentSSRRequest buildSegmentSSRRequest(JourneySegment journeySegment) {
    SegmentSSRRequest segmentSSRRequest = new SegmentSSRRequest();
    segmentSSRRequest.setDestination(journeySegment.destination);
    segmentSSRRequest.setOrigin(journeySegment.origin);
    segmentSSRRequest.setFlightDesignator(journeySegment.flightDesignator);
    segmentSSRRequest.setPaxSSRs(new ArrayList<PaxSSR>());
    segmentSSRRequest.setSegmentKey(journeySegment.segmentKey);
    return segmentSSRRequest;
}

//---------------------------------- PAX SSR
public static PaxSSR createPaxSSR(PaxSSR paxSSR) {
    PaxSSR newPaxSSR = new PaxSSR();
    newPaxSSR.setPassengerNumber(paxSSR.getPassengerNumber());
    newPaxSSR.setOrigin(paxSSR.getOrigin());
    newPaxSSR.setDestination(paxSSR.getDestination());
    newPaxSSR.setSsrCode(paxSSR.getSsrCode());
    newPaxSSR.setStatus("New");
    return newPaxSSR;
}

public static PaxSSR createPaxSSR(JourneySegment journeySegment, Integer paxNumber, String ssrCode) {
    PaxSSR paxSSR = new PaxSSR();
    paxSSR.setPassengerNumber(paxNumber);
    paxSSR.setOrigin(journeySegment.origin);
    paxSSR.setDestination(journeySegment.destination);
    paxSSR.setStatus("New");
    paxSSR.setSsrCode(ssrCode);
    return paxSSR;
}

public static List<PaxSSR> createPaxSSRs(JourneySegment journeySegment, String ssrCode, List<Passenger> passengers) {
    List<PaxSSR> paxSSRs = new ArrayList<PaxSSR>();
    // The labeled continue skips a passenger as soon as one SSR with the same code and passenger
    // number is found on the segment. Origin and destination are not compared. The segment's
    // paxSSRs must be non-null here, unlike in the find methods.
    loop: for (Passenger passenger : passengers) {
        for (PaxSSR paxSSR : journeySegment.paxSSRs) {
            if (paxSSR.getSsrCode().equals(ssrCode) && paxSSR.getPassengerNumber().equals(passenger.getPassengerNumber())) {
                Logger.d("PaxSSR already sold: " + toString(paxSSR));
                continue loop;
            }
        }
        paxSSRs.add(createPaxSSR(journeySegment, passenger.getPassengerNumber(), ssrCode));
    }
    return paxSSRs;
}

/**
 * A null code, passenger number, origin or destination on the first argument throws.
 */
public static boolean areSamePaxSSR(PaxSSR paxSSR01, PaxSSR paxSSR02) {
    return paxSSR01.getSsrCode().equals(paxSSR02.getSsrCode())
            && paxSSR01.getPassengerNumber().equals(paxSSR02.getPassengerNumber())
            && paxSSR01.getOrigin().equals(paxSSR02.getOrigin())
            && paxSSR01.getDestination().equals(paxSSR02.getDestination());
}

/**
 * A null segment or a null pax list gives an empty list, while a null ssrCode throws.
 */
public static List<PaxSSR> findPaxSSRsByCode(JourneySegment journeySegment, String ssrCode) {
    List<PaxSSR> paxSSRs = new ArrayList<PaxSSR>();
    if (journeySegment != null && journeySegment.paxSSRs != null) {
        for (PaxSSR paxSSR : journeySegment.paxSSRs) {
            if (ssrCode.equals(paxSSR.getSsrCode())) {
                paxSSRs.add(paxSSR);
            }
        }
    }
    return paxSSRs;
}

public static boolean isSSRCodeExist(JourneySegment segment, String ssrCode) {
    boolean result = false;
    if (segment != null && segment.paxSSRs != null) {
        for (PaxSSR paxSSR : segment.paxSSRs) {
            if (ssrCode.equals(paxSSR.getSsrCode())) {
                result = true;
                break;
            }
        }
    }
    return result;
}

/**
 * A stored SSR with a null passenger number throws on intValue.
 */
public static List<PaxSSR> findPaxSSRs(JourneySegment journeySegment, int passengerNumber) {
    List<PaxSSR> paxSSRs = new ArrayList<PaxSSR>();
    if (journeySegment != null && journeySegment.paxSSRs != null) {
        for (PaxSSR paxSSR : journeySegment.paxSSRs) {
            if (passengerNumber == paxSSR.getPassengerNumber().intValue()) {
                paxSSRs.add(paxSSR);
            }
        }
    }
    return paxSSRs;
}

/**
 * The result follows segment order, and a passenger listed twice adds each SSR twice.
 */
public static List<PaxSSR> findPaxSSRs(JourneySegment journeySegment, List<Passenger> passengers) {
    List<PaxSSR> result = new ArrayList<PaxSSR>();
    if (journeySegment != null && journeySegment.paxSSRs != null) {
        for (PaxSSR paxSSR : journeySegment.paxSSRs) {
            for (Passenger passenger : passengers) {
                if (passenger.getPassengerNumber().intValue() == paxSSR.getPassengerNumber().intValue()) {
                    result.add(paxSSR);
                }
            }
        }
    }
    return result;
}

/**
 * Removes in place through the iterator, so the list must support removal. The whole SSR code must
 * match the pattern, not just a prefix. Null entries are kept.
 */
public static void removePaxSSRsByRegex(List<PaxSSR> paxSSRs, Pattern pattern) {
    for (Iterator<PaxSSR> iterator = paxSSRs.iterator(); iterator.hasNext(); ) {
        PaxSSR paxSSR = iterator.next();
        if (paxSSR == null)
            continue;

        if (pattern.matcher(paxSSR.getSsrCode()).matches()) {
            iterator.remove();
        }
    }
}

public static String toString(PaxSSR paxSSR) {
    return paxSSR.getSsrCode() + "(" + paxSSR.getOrigin() + "-" + paxSSR.getDestination() + "-" + paxSSR.getPassengerNumber() + ")";
}

/**
 * Every entry is followed by ", ", including the last one. An empty list gives "".
 */
public static String toString(List<SegmentSSRRequest> segmentSSRRequests) {
    StringBuilder buffer = new StringBuilder();
    for (SegmentSSRRequest segmentSSRRequest : segmentSSRRequests) {
        for (PaxSSR paxSSR : segmentSSRRequest.getPaxSSRs()) {
            buffer.append(toString(paxSSR)).append(", ");
        }
    }
    return buffer.toString();
}
}
