package com.drarelio.android.booking.helper.checkin;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.BookingName;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Leg;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PaxSeat;
import com.pritarel.navitaire.booking.SSRRequest;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.booking.SegmentSeatRequest;
import com.pritarel.navitaire.common.InventoryLegKey;
import com.pritarel.navitaire.common.Name;
import com.pritarel.navitaire.operation.datacontracts.AssignSeatsAtCheckinReqData;
import com.pritarel.navitaire.operation.datacontracts.CheckInMultiplePassengerResponse;
import com.pritarel.navitaire.operation.datacontracts.CheckInPaxRequest;
import com.pritarel.navitaire.operation.datacontracts.CheckInPaxResponse;
import com.pritarel.navitaire.operation.servicecontracts.CheckInPassengersRequest;
import com.pritarel.navitaire.operation.servicecontracts.CheckInPassengersResponse;
import com.pritarel.tma.navitaire.helper.NVPaxSSRHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the check-in requests of the operation service (seats assigned automatically, passengers
 * checked in or undone, the SSR a check-in sells) and reads their answers.
 */
public class CheckinApiHelper {

    /**
     * One seat request per segment of the journey for all the passengers, with no unit, so the
     * service picks the seats.
     */
    public static AssignSeatsAtCheckinReqData buildAutoAssignSeatsAtCheckinRequest(String recordLocator, Journey journey, List<Passenger> passengers) {
        AssignSeatsAtCheckinReqData data = new AssignSeatsAtCheckinReqData();
        data.recordLocator = recordLocator;
        if (journey.Segments == null || passengers == null || passengers.isEmpty()) {
            return data;
        }
        for (Segment segment : journey.Segments) {
            SegmentSeatRequest request = new SegmentSeatRequest();
            request.setFlightDesignator(segment.FlightDesignator);
            request.setSTD(segment.STD);
            request.setDepartureStation(segment.DepartureStation);
            request.setArrivalStation(segment.ArrivalStation);
            List<Integer> passengerNumbers = new ArrayList<>();
            for (Passenger passenger : passengers) {
                passengerNumbers.add(passenger.getPassengerNumber());
            }
            request.setPassengerNumbers(passengerNumbers);
            data.segmentSeatRequests.add(request);
        }
        return data;
    }

    /**
     * Checks the passengers of the booking recordLocator in on the segment's first leg;
     * LiftStatus.Default undoes a check-in.
     */
    public static CheckInPassengersRequest buildCheckInPassengersRequest(List<Passenger> passengers, Segment segment,
                                                                         String recordLocator, NavitaireEnums.LiftStatus liftStatus) {
        InventoryLegKey legKey = buildInventoryLegKey(segment);
        CheckInPassengersRequest request = new CheckInPassengersRequest();
        request.recordLocator = recordLocator;
        request.inventoryLegKey = legKey;
        request.liftStatus = liftStatus;
        for (Passenger passenger : passengers) {
            CheckInPaxRequest paxRequest = new CheckInPaxRequest();
            paxRequest.name = buildName(passenger);
            paxRequest.verifiedDocs = "";
            paxRequest.verifiedID = false;
            paxRequest.passengerID = passenger.getPassengerNumber() == null ? 0L : passenger.getPassengerNumber().longValue();
            paxRequest.iATCISeatPreference = "";
            request.checkInPaxRequestList.add(paxRequest);
        }
        return request;
    }

    /** The numbers of the passengers who hold no seat on the segment. */
    public static List<Integer> getPassengerNumbersWithNoSeat(Segment segment, List<Passenger> passengers) {
        List<Integer> numbers = new ArrayList<>();
        for (Passenger passenger : passengers) {
            boolean seated = false;
            if (segment.PaxSeats != null) {
                for (PaxSeat seat : segment.PaxSeats) {
                    if (passenger.getPassengerNumber() != null && passenger.getPassengerNumber().equals(seat.getPassengerNumber())) {
                        seated = true;
                        break;
                    }
                }
            }
            if (!seated) {
                numbers.add(passenger.getPassengerNumber());
            }
        }
        return numbers;
    }

    /** Every passenger's answer of a check-in, over all its legs; null without a response. */
    public static List<CheckInPaxResponse> getCheckInPaxResponses(CheckInPassengersResponse response) {
        if (response == null || response.checkInPassengersResponseData == null) {
            return null;
        }
        List<CheckInPaxResponse> responses = new ArrayList<>();
        for (CheckInMultiplePassengerResponse legResponse : response.checkInPassengersResponseData.checkInMultiplePassengerResponseList) {
            if (legResponse != null) {
                responses.addAll(legResponse.checkInPaxResponseList);
            }
        }
        return responses;
    }

    /** The SSR ssrCode for each of the passenger numbers on every segment of the journey. */
    public static SSRRequest buildCheckinSSRRequest(Journey journey, List<Integer> passengerNumbers, String ssrCode) {
        return NVPaxSSRHelper.buildSSRRequest(journey.Segments, passengerNumbers, ssrCode);
    }

    /** The key of the segment's first leg (the segment itself when it lists no legs). */
    public static InventoryLegKey buildInventoryLegKey(Segment segment) {
        InventoryLegKey legKey = new InventoryLegKey();
        legKey.carrierCode = segment.getCarrierCode();
        if (segment.FlightDesignator != null) {
            legKey.flightNumber = segment.FlightDesignator.getFlightNumber();
            legKey.opSuffix = segment.FlightDesignator.getOpSuffix();
        }
        legKey.departureStation = segment.DepartureStation;
        legKey.arrivalStation = segment.ArrivalStation;
        legKey.departureDate = segment.STD;
        if (segment.Legs != null && segment.Legs.length > 0) {
            Leg leg = segment.Legs[0];
            legKey.arrivalStation = leg.getArrivalStation();
            legKey.departureDate = leg.getSTD();
        }
        return legKey;
    }

    /** The passenger's booking name, or null when it has none. */
    public static Name buildName(Passenger passenger) {
        BookingName bookingName = passenger.getBookingName();
        if (bookingName == null) {
            return null;
        }
        Name name = new Name();
        name.title = bookingName.getTitle();
        name.firstName = bookingName.getFirstName();
        name.lastName = bookingName.getLastName();
        name.suffix = bookingName.getSuffix();
        return name;
    }
}
