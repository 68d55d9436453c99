package com.pritarel.tma.navitaire.helper;

import com.pritarel.api.SeatOption;
import com.pritarel.api.ChannelType;
import com.pritarel.api.model.JourneySegment;
import com.pritarel.api.model.PaxSeat;
import com.pritarel.api.model.SeatAvailabilityRequest;
import com.pritarel.api.model.SegmentSeatRequest;
import com.pritarel.api.model.SellSeatRequest;

import java.util.ArrayList;
import java.util.List;

public class NVPaxSeatHelper {

    /**
     * Gives one segment seat request per pax seat, all on the same segment.
     */
    public static SellSeatRequest buildSellSeatRequest(JourneySegment segment, List<PaxSeat> paxSeats) {
        List<SegmentSeatRequest> segmentSeatRequests = new ArrayList<>(paxSeats.size());
        for (PaxSeat paxSeat : paxSeats)
            segmentSeatRequests.add(buildSegmentSeatRequest(segment, paxSeat));
        return buildSellSeatRequest(segmentSeatRequests);
    }

    /**
     * Every option flag is set explicitly to false. Only the seat option and the channel type
     * carry values.
     */
    public static SellSeatRequest buildSellSeatRequest(List<SegmentSeatRequest> segmentSeatRequests) {
        SellSeatRequest sellSeatRequest = new SellSeatRequest();
        sellSeatRequest.setIgnoreWarnings(false);
        sellSeatRequest.setSkipValidation(false);
        sellSeatRequest.setCheckSeatFee(false);
        sellSeatRequest.setSeatOption(SeatOption.PreSeatAssignment.toString());

        sellSeatRequest.setReserveOnly(false);
        sellSeatRequest.setIncludeInactive(false);
        sellSeatRequest.setChannelType(ChannelType.Session.toString());
        sellSeatRequest.setSellFull(false);
        sellSeatRequest.setSegmentSeatRequests(segmentSeatRequests);
        return sellSeatRequest;
    }

    public static List<SegmentSeatRequest> buildSegmentSeatRequest(JourneySegment segment, List<PaxSeat> paxSeats) {
        List<SegmentSeatRequest> segmentSeatRequests = new ArrayList<SegmentSeatRequest>(paxSeats.size());
        for (PaxSeat paxSeat : paxSeats)
            segmentSeatRequests.add(buildSegmentSeatRequest(segment, paxSeat));
        return segmentSeatRequests;
    }

    /**
     * Each request addresses exactly one passenger by passenger number. The single passenger key
     * is fixed at 0 and is not taken from the pax seat.
     */
    private static SegmentSeatRequest buildSegmentSeatRequest(JourneySegment segment, PaxSeat paxSeat) {
        SegmentSeatRequest segmentSeatRequest = new SegmentSeatRequest();
        segmentSeatRequest.setDestination(segment.destination);
        segmentSeatRequest.setOrigin(segment.origin);
        segmentSeatRequest.setFlightDesignator(segment.flightDesignator);
        segmentSeatRequest.setSegmentKey(segment.segmentKey);

        List<Integer> passengerNumbers = new ArrayList<Integer>(1);
        passengerNumbers.add(paxSeat.getPassengerNumber());
        segmentSeatRequest.setPassengerNumbers(passengerNumbers);

        List<Long> passengerKeys = new ArrayList<Long>(1);
        passengerKeys.add(0L);
        segmentSeatRequest.setPassengerKeys(passengerKeys);

        segmentSeatRequest.setSeatColumn(paxSeat.getSeatColumn());
        segmentSeatRequest.setSeatRow(paxSeat.getSeatRow());
        return segmentSeatRequest;
    }

    /**
     * Requires a non-null flight designator. The pax count is 0, and all seats are requested
     * together with their prices.
     */
    public static SeatAvailabilityRequest buildSeatAvailabilityRequest(JourneySegment segment) {
        SeatAvailabilityRequest seatAvailabilityRequest = new SeatAvailabilityRequest();
        seatAvailabilityRequest.setDestination(segment.destination);
        seatAvailabilityRequest.setOrigin(segment.origin);
        seatAvailabilityRequest.setFlightNumber(segment.flightDesignator.getFlightNumber());
        seatAvailabilityRequest.setCarrierCode(segment.flightDesignator.getCarrierCode());
        seatAvailabilityRequest.setDepartureDate(segment.flightDesignator.getDepartureDate());
        seatAvailabilityRequest.setSegmentKey(segment.segmentKey);

        seatAvailabilityRequest.setPaxCount(0);
        seatAvailabilityRequest.setSkipSeatFee(false);
        seatAvailabilityRequest.setSeatOption(SeatOption.PreSeatAssignment.toString());

        seatAvailabilityRequest.setIncludeAll(true);
        seatAvailabilityRequest.setIncludeSeatPrices(true);
        return seatAvailabilityRequest;
    }

    /**
     * Every listed field must match. A null row, column, passenger key or seat code on the first
     * seat throws.
     */
    public static boolean isSamePaxSeat(PaxSeat paxSeat1, PaxSeat paxSeat2) {
        return paxSeat1.getPassengerNumber() == paxSeat2.getPassengerNumber()
                && paxSeat1.getSeatRow().equals(paxSeat2.getSeatRow())
                && paxSeat1.getSeatColumn().equals(paxSeat2.getSeatColumn())
                && paxSeat1.getPassengerKey().equals(paxSeat2.getPassengerKey())
                && paxSeat1.getSeatCode().equals(paxSeat2.getSeatCode());
    }
}
