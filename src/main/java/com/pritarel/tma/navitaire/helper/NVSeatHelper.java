/*
 * Builds the check-in request that asks for a seat to be auto-assigned to one passenger on one
 * segment. The public builder sets the session key, channel and auto-assign options and wraps a
 * single per-segment request made by the private helper.
 */
package com.pritarel.tma.navitaire.helper;

import com.pritarel.api.service.request.AutoSeatRequest;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.booking.SegmentSeatRequest;

import java.util.ArrayList;
import java.util.List;

public class NVSeatHelper {

    /**
     * The signature is passed on as the session key. The request always holds exactly one segment
     * and one passenger, so seating several passengers needs one call each.
     */
    public static AutoSeatRequest buildAutoAssignSeatAtCheckinRequest(String signature, Segment segment, Passenger passenger) {
        AutoSeatRequest autoSeatRequest = new AutoSeatRequest();
        autoSeatRequest.setSessionKey(signature);
        autoSeatRequest.setChannelType("Session");
        autoSeatRequest.setIncludeInactive(false);
        autoSeatRequest.setAutoAssign(true);
        autoSeatRequest.setIgnoreWarnings(false);
        List<SegmentSeatRequest> segmentSeatRequests = new ArrayList<>(1);
        segmentSeatRequests.add(buildCheckinSegmentSeatRequest(segment, passenger));
        autoSeatRequest.setSegmentSeatRequests(segmentSeatRequests);
        return autoSeatRequest;
    }

    /**
     * Sets only the passenger number, with no seat row, column or passenger key, so choosing the
     * seat is left to auto-assignment. The segment is named by its designator, departure time and
     * stations.
     */
    private static SegmentSeatRequest buildCheckinSegmentSeatRequest(Segment segment, Passenger passenger) {
        SegmentSeatRequest segmentSeatRequest = new SegmentSeatRequest();
        segmentSeatRequest.setFlightDesignator(segment.FlightDesignator);
        segmentSeatRequest.setSTD(segment.STD);
        segmentSeatRequest.setArrivalStation(segment.ArrivalStation);
        segmentSeatRequest.setDepartureStation(segment.DepartureStation);
        List<Integer> passengerNumbers = new ArrayList<Integer>(1);
        passengerNumbers.add(passenger.getPassengerNumber());
        segmentSeatRequest.setPassengerNumbers(passengerNumbers);
        return segmentSeatRequest;
    }
}
