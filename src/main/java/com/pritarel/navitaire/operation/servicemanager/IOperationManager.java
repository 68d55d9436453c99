/*
 * Defines the check-in and flight operations a client can call, each taking a contract version
 * string plus one request object and returning a parsed response. OperationManager implements
 * every method by sending one SOAP call per method, so callers can depend on this type and swap
 * the implementation. Every method declares throws Exception, so callers must handle any failure
 * in building, sending or parsing a call.
 */
package com.pritarel.navitaire.operation.servicemanager;

import com.pritarel.navitaire.booking.AssignSeatsResponse;
import com.pritarel.navitaire.booking.SeatSellResponseData;
import com.pritarel.navitaire.operation.datacontracts.AssignSeatsAtCheckinReqData;
import com.pritarel.navitaire.operation.datacontracts.IsFLightIATCIEligibleRequest;
import com.pritarel.navitaire.operation.datacontracts.IsFlightIATCIEligibleResponse;
import com.pritarel.navitaire.operation.servicecontracts.AssignSeatAtCheckinRequest;
import com.pritarel.navitaire.operation.servicecontracts.CheckInPassengerRequest;
import com.pritarel.navitaire.operation.servicecontracts.CheckInPassengerResponse;
import com.pritarel.navitaire.operation.servicecontracts.CheckInPassengersRequest;
import com.pritarel.navitaire.operation.servicecontracts.CheckInPassengersResponse;
import com.pritarel.navitaire.operation.servicecontracts.GetBarCodedBoardingPassesRequest;
import com.pritarel.navitaire.operation.servicecontracts.GetBarCodedBoardingPassesResponse;
import com.pritarel.navitaire.operation.servicecontracts.GetFlightInformationRequest;
import com.pritarel.navitaire.operation.servicecontracts.GetFlightInformationResponse;
import com.pritarel.navitaire.operation.servicecontracts.GetFlightsRequest;
import com.pritarel.navitaire.operation.servicecontracts.GetFlightsResponse;
import com.pritarel.navitaire.operation.servicecontracts.ProcessBaggageRequest;
import com.pritarel.navitaire.operation.servicecontracts.ProcessBaggageResponse;

public interface IOperationManager {

    /**
     * Takes a service-contract request and returns a booking AssignSeatsResponse. In
     * OperationManager this sends the same AssignSeatsAtCheckin action as assignSeatsAtCheckin;
     * the two differ only in the request and reply types.
     */
    public AssignSeatsResponse assignSeat (
                        String contractVersion,
                        AssignSeatAtCheckinRequest assignSeatAtCheckinRequest)
            throws Exception;

    /**
     * Data-contract variant of seat assignment at check-in, answered with SeatSellResponseData
     * instead of AssignSeatsResponse.
     */
    public SeatSellResponseData assignSeatsAtCheckin(String contractVersion, AssignSeatsAtCheckinReqData data) throws Exception;

    public CheckInPassengerResponse checkInPassenger(String contractVersion, CheckInPassengerRequest checkInPassengerRequest) throws Exception;

    /**
     * Plural form of checkInPassenger, with its own request and response types and its own action
     * in OperationManager.
     */
    public CheckInPassengersResponse checkInPassengers(String contractVersion, CheckInPassengersRequest checkInRequest) throws Exception;

    public GetBarCodedBoardingPassesResponse getBarCodedBoardingPasses(
                        String contractVersion,
                        GetBarCodedBoardingPassesRequest request)
                throws Exception;

    public GetFlightInformationResponse getFlightInformation(
                        String contractVersion,
                        GetFlightInformationRequest getFlightInformationRequest)
            throws Exception;

    /**
     * OperationManager wraps the serialized request in an extra GetFlightsRequest element, so the
     * request object supplies only the inner content.
     */
    public GetFlightsResponse getFlights(
                        String contractVersion,
                        GetFlightsRequest getFlightsRequest)
                throws Exception;


    public ProcessBaggageResponse processBaggage(
                        String contractVersion,
                        ProcessBaggageRequest processBaggageRequest)
                throws Exception;

    /**
     * Declared without public, which an interface method has implicitly, so its access is the same
     * as the other methods.
     */
    IsFlightIATCIEligibleResponse IsFlightIATCIEligible(String contractVersion, IsFLightIATCIEligibleRequest iATCIEligibleRequest) throws Exception;

}
