package com.pritarel.tma.navitaire.helper;

import com.pritarel.navitaire.CheckInStatus;
import com.pritarel.navitaire.checkin.CheckInFlight;
import com.pritarel.navitaire.checkin.CheckInName;
import com.pritarel.navitaire.data.JourneySegment;
import com.pritarel.navitaire.data.Passenger;
import com.pritarel.navitaire.data.PersonName;
import com.pritarel.navitaire.operation.data.CheckInPassenger;
import com.pritarel.navitaire.operation.request.CheckInRequest;

public class NVCheckInPassengerHelper {

    /**
     * Checks the passenger in on the segment with no remark.
     */
    public static CheckInRequest buildCheckInPassengerRequest(Passenger pax, JourneySegment segment, String channelType) {
        return buildCheckInPassengerRequest(pax, segment, channelType, null, CheckInStatus.CheckedIn);
    }

    /**
     * Builds the same request with status Default, which is how a check-in is undone.
     */
    public static CheckInRequest buildUnCheckInPassengerRequest(Passenger pax, JourneySegment segment, String channelType) {
        return buildCheckInPassengerRequest(pax, segment, channelType, null, CheckInStatus.Default);
    }

    /**
     * Builds a request for one passenger on one segment. segment.flight must be non-null and pax
     * must have at least one name, because only the first name entry is sent. When note is null,
     * remark is left unset. All flags are fixed except isAutoCheckIn, which is always true.
     */
    public static CheckInRequest buildCheckInPassengerRequest(Passenger pax, JourneySegment segment, String channelType,
                                                              String note,
                                                              CheckInStatus status) {
        CheckInRequest request = new CheckInRequest();
        CheckInPassenger checkInPassenger = new CheckInPassenger();
        CheckInFlight flight = new CheckInFlight();

        flight.departureStation = segment.departureStation;
        flight.arrivalStation = segment.arrivalStation;
        flight.carrierCode = segment.flight.getCarrierCode();
        flight.flightNumber = segment.flight.getFlightNumber();
        flight.opSuffix = segment.flight.getOpSuffix();
        flight.departureTime = segment.departureTime;
        checkInPassenger.flight = flight;

        PersonName bookingName = pax.getNames().get(0);
        CheckInName checkInName = new CheckInName();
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
        // Copied from the segment, so it matches the flight's arrival station.
        checkInPassenger.arrivalStation = flight.arrivalStation;

        request.passenger = checkInPassenger;

        return request;
    }
}
