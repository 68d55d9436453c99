/*
 * Builds a Navitaire CheckInRequest for one passenger on one segment. The two short builders
 * differ only in lift status, CheckedIn or Default, and both pass no note to the full builder. The
 * full builder copies the segment's stations, flight designator parts and STD into an
 * InventoryLegKey, and copies the passenger's first BookingName into a Name.
 */
package com.pritarel.tma.navitaire.helper;

import com.pritarel.navitaire.NavitaireEnums.LiftStatus;
import com.pritarel.navitaire.booking.BookingName;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.common.InventoryLegKey;
import com.pritarel.navitaire.common.Name;
import com.pritarel.navitaire.operation.datacontracts.CheckInPassenger;
import com.pritarel.navitaire.operation.servicecontracts.CheckInRequest;

public class NVCheckInPassengerHelper {

    public static CheckInRequest buildCheckInPassengerRequest(Passenger pax, Segment segment, String channelType) {
        return buildCheckInPassengerRequest(pax, segment, channelType, null, LiftStatus.CheckedIn);
    }

    /**
     * Produces the same request shape as the check-in builder; only the status differs, set to
     * LiftStatus.Default instead of CheckedIn.
     */
    public static CheckInRequest buildUnCheckInPassengerRequest(Passenger pax, Segment segment, String channelType) {
        return buildCheckInPassengerRequest(pax, segment, channelType, null, LiftStatus.Default);
    }

    /**
     * Builds a request for one passenger on one segment. segment.FlightDesignator must be non-null and pax
     * must have at least one name, because only the first name entry is sent. When note is null,
     * remark is left unset. All flags are fixed except isAutoCheckIn, which is always true.
     */
    public static CheckInRequest buildCheckInPassengerRequest(Passenger pax, Segment segment, String channelType,
                                                              String note,
                                                              LiftStatus status) {
        CheckInRequest request = new CheckInRequest();
        CheckInPassenger checkInPassenger = new CheckInPassenger();
        InventoryLegKey flight = new InventoryLegKey();

        flight.departureStation = segment.DepartureStation;
        flight.arrivalStation = segment.ArrivalStation;
        flight.carrierCode = segment.FlightDesignator.getCarrierCode();
        flight.flightNumber = segment.FlightDesignator.getFlightNumber();
        flight.opSuffix = segment.FlightDesignator.getOpSuffix();
        // The leg key's departure date is the segment's scheduled departure Date (STD), not the
        // arrival time.
        flight.departureDate = segment.STD;
        checkInPassenger.flight = flight;

        // Only the five name fields are copied into the request; nothing else from the BookingName
        // is sent.
        BookingName bookingName = pax.getNames().get(0);
        Name checkInName = new Name();
        checkInName.firstName = bookingName.getFirstName();
        checkInName.lastName = bookingName.getLastName();
        checkInName.middleName = bookingName.getMiddleName();
        checkInName.suffix = bookingName.getSuffix();
        checkInName.title = bookingName.getTitle();
        checkInPassenger.passengerName = checkInName;
        checkInPassenger.sendEmail = false;
        checkInPassenger.printBoardingPass = false;
        if (note != null) {
            checkInPassenger.remark = note;
        }
        checkInPassenger.isInfant = false;
        checkInPassenger.isSeniorCitizen = false;
        checkInPassenger.isDeniedBoarding = false;
        checkInPassenger.isPriority = false;
        checkInPassenger.isAutoCheckIn = true;
        checkInPassenger.isCancelled = false;
        checkInPassenger.isReturn = false;
        checkInPassenger.isStandby = false;
        checkInPassenger.status = status;
        checkInPassenger.channel = channelType;
        // The passenger-level arrival station is read from the leg key just built, so the two
        // always carry the same station.
        checkInPassenger.arrivalStation = flight.arrivalStation;

        request.passenger = checkInPassenger;

        return request;
    }
}
