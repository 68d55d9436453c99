/*
 * Builds seat-selling and seat-map requests for one segment. Each PaxSeat becomes its own
 * SegmentSeatRequest that carries the segment's stations, designator and departure time, one
 * passenger number and the seat's unit designator. buildSellSeatRequest then wraps these requests
 * with fixed options in pre-seat-assignment mode. buildSeatAvailabilityRequest asks for the
 * segment's whole seat map, including fees and prices.
 */
package com.pritarel.tma.navitaire.helper;

import com.pritarel.navitaire.NavitaireEnums.ChannelType;
import com.pritarel.navitaire.NavitaireEnums.SeatOption;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.booking.PaxSeat;
import com.pritarel.navitaire.booking.SeatAvailabilityRequest;
import com.pritarel.navitaire.booking.SegmentSeatRequest;
import com.pritarel.navitaire.booking.SellSeatRequest;

import java.util.ArrayList;
import java.util.List;

public class NVPaxSeatHelper {

    /**
     * Builds one per-segment request per seat, in the order of paxSeats, so three seats give three
     * requests on the same segment.
     */
    public static SellSeatRequest buildSellSeatRequest(Segment segment, List<PaxSeat> paxSeats) {
        List<SegmentSeatRequest> segmentSeatRequests = new ArrayList<>(paxSeats.size());
        for (PaxSeat paxSeat : paxSeats)
            segmentSeatRequests.add(buildSegmentSeatRequest(segment, paxSeat));
        return buildSellSeatRequest(segmentSeatRequests);
    }

    /**
     * Every option is fixed: warnings are not ignored, validation is not skipped, the seat fee is
     * not checked, nothing is reserve-only or sold full, and the channel is session.
     */
    public static SellSeatRequest buildSellSeatRequest(List<SegmentSeatRequest> segmentSeatRequests) {
        SellSeatRequest sellSeatRequest = new SellSeatRequest();
        sellSeatRequest.setIgnoreWarnings(false);
        sellSeatRequest.setSkipValidation(false);
        sellSeatRequest.setCheckSeatFee(false);
        sellSeatRequest.setSeatAssignmentMode(SeatOption.PreSeatAssignment.toString());

        sellSeatRequest.setReserveOnly(false);
        sellSeatRequest.setIncludeInactive(false);
        sellSeatRequest.setChannelType(ChannelType.Session.toString());
        sellSeatRequest.setSellFull(false);
        sellSeatRequest.setSegmentSeatRequests(segmentSeatRequests);
        return sellSeatRequest;
    }

    /**
     * Returns the same list that the first overload builds but without wrapping it, so a caller
     * can collect several segments before calling buildSellSeatRequest.
     */
    public static List<SegmentSeatRequest> buildSegmentSeatRequest(Segment segment, List<PaxSeat> paxSeats) {
        List<SegmentSeatRequest> segmentSeatRequests = new ArrayList<SegmentSeatRequest>(paxSeats.size());
        for (PaxSeat paxSeat : paxSeats)
            segmentSeatRequests.add(buildSegmentSeatRequest(segment, paxSeat));
        return segmentSeatRequests;
    }

    /**
     * Each request names exactly one passenger. The passenger key list also gets exactly one
     * entry, 0, alongside it.
     */
    private static SegmentSeatRequest buildSegmentSeatRequest(Segment segment, PaxSeat paxSeat) {
        SegmentSeatRequest segmentSeatRequest = new SegmentSeatRequest();
        segmentSeatRequest.setArrivalStation(segment.ArrivalStation);
        segmentSeatRequest.setDepartureStation(segment.DepartureStation);
        segmentSeatRequest.setFlightDesignator(segment.FlightDesignator);
        segmentSeatRequest.setSTD(segment.STD);

        List<Integer> passengerNumbers = new ArrayList<Integer>(1);
        passengerNumbers.add(paxSeat.getPassengerNumber());
        segmentSeatRequest.setPassengerNumbers(passengerNumbers);

        List<Long> passengerKeys = new ArrayList<Long>(1);
        passengerKeys.add(0L);
        segmentSeatRequest.setPassengerKeys(passengerKeys);

        segmentSeatRequest.setUnitDesignator(paxSeat.getUnitDesignator());
        return segmentSeatRequest;
    }

    /**
     * The flight number and carrier are read from the designator, so a null FlightDesignator
     * throws here.
     */
    public static SeatAvailabilityRequest buildSeatAvailabilityRequest(Segment segment) {
        SeatAvailabilityRequest seatAvailabilityRequest = new SeatAvailabilityRequest();
        seatAvailabilityRequest.setArrivalStation(segment.ArrivalStation);
        seatAvailabilityRequest.setDepartureStation(segment.DepartureStation);
        seatAvailabilityRequest.setFlightNumber(segment.FlightDesignator.getFlightNumber());
        seatAvailabilityRequest.setCarrierCode(segment.FlightDesignator.getCarrierCode());
        seatAvailabilityRequest.setSTD(segment.STD);

        // The pax count is set to 0, while fees, prices and all seats are requested.
        seatAvailabilityRequest.setPaxCount(0);
        seatAvailabilityRequest.setIncludeSeatFees(true);
        seatAvailabilityRequest.setSeatAssignmentMode(SeatOption.PreSeatAssignment.toString());

        seatAvailabilityRequest.setIncludeAll(true);
        seatAvailabilityRequest.setIncludeSeatPrices(true);
        return seatAvailabilityRequest;
    }

    /**
     * Seats match on passenger number and unit designator. The first seat's unit designator must
     * be non-null.
     */
    public static boolean isSamePaxSeat(PaxSeat paxSeat1, PaxSeat paxSeat2) {
        return paxSeat1.getPassengerNumber() == paxSeat2.getPassengerNumber()
                && paxSeat1.getUnitDesignator().equals(paxSeat2.getUnitDesignator());
    }
}
