/*
 * Sends each IOperationManager call to the operation service as a SOAP request and turns the reply
 * into a typed response. Every method follows the same sequence: buildSoapRequest with the action
 * URI, a WSHelper over the request document, addSignature with the contract version, serialization
 * of the request object into request.method, then getSoapResponse and a loadFrom on the reply
 * body. The transport, signing and envelope come from NavitaireSoapWebService. This class supplies
 * the service path and the namespace prefixes the serialized elements rely on, and it keeps no
 * fields of its own between calls.
 */
package com.pritarel.navitaire.operation.servicemanager;

import com.pritarel.navitaire.NavitaireSoapWebService;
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
import com.pritarel.navitaire.soapclient.SoapRequest;
import com.pritarel.navitaire.soapclient.WSHelper;

import okhttp3.OkHttpClient;

import org.w3c.dom.Element;

public class OperationManager extends NavitaireSoapWebService implements IOperationManager {

    /**
     * Appends the service file name to the given base URL, so a base ending in /svc becomes
     * /svc/OperationManager.svc; a base that already ends with a slash produces a double slash.
     */
    public OperationManager(OkHttpClient client, String basicHttpBindingIOperationManagerUrl) {
        super(client, basicHttpBindingIOperationManagerUrl + "/OperationManager.svc");
    }

    @Override
    public IsFlightIATCIEligibleResponse IsFlightIATCIEligible(String contractVersion, IsFLightIATCIEligibleRequest iATCIEligibleRequest) throws Exception {
        SoapRequest request = buildSoapRequest("http://schemas.navitaire.com/WebServices/IOperationManager/IsFlightIATCIEligible");
        // WSHelper wraps the request's own document, so elements that the request object creates
        // belong to the same DOM as the envelope.
        WSHelper soap = new WSHelper(request.document);
        // addSignature runs before the body is set, as in every method here, and receives the
        // caller's contractVersion unchanged.
        addSignature(contractVersion, soap, request);
        // request.root is handed to the request type, whose own toXMLElement decides how to use
        // it; the element it returns is stored as request.method.
        request.method = iATCIEligibleRequest.toXMLElement(soap, request.root);
        // Reply parsing takes the body's first child as the response element; the cast requires
        // that node to be an Element.
        return IsFlightIATCIEligibleResponse.loadFrom((Element) getSoapResponse(request).body.getFirstChild());
    }

    @Override
    protected void appendNamespaces(Element root) {
        // Declares on the envelope root the prefixes that serialized elements can use, such as
        // ns24 in getFlights: xsi and xsd for schema typing, soap for the envelope, enum, ns4,
        // ns8, ns9, ns11 and ns24 for contract namespaces, and the service namespace as the
        // default.
        root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        root.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        root.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
        root.setAttribute("xmlns:enum", "http://schemas.navitaire.com/WebServices/DataContracts/Common/Enumerations");
        root.setAttribute("xmlns:ns4", "http://schemas.microsoft.com/2003/10/Serialization/Arrays");
        root.setAttribute("xmlns", "http://schemas.navitaire.com/WebServices");
        root.setAttribute("xmlns:ns9", "http://schemas.navitaire.com/WebServices/DataContracts/Booking");
        root.setAttribute("xmlns:ns8", "http://schemas.navitaire.com/WebServices/DataContracts/Common");
        root.setAttribute("xmlns:ns11", "http://schemas.navitaire.com/WebServices/DataContracts/Operation");
        root.setAttribute("xmlns:ns24", "http://schemas.navitaire.com/WebServices/ServiceContracts/OperationService");
    }

    @Override
    public AssignSeatsResponse assignSeat(String contractVersion, AssignSeatAtCheckinRequest assignSeatAtCheckinRequest) throws Exception {
        // Sends the AssignSeatsAtCheckin action, the same one assignSeatsAtCheckin sends. The two
        // differ only in the request type serialized and in parsing the reply as
        // AssignSeatsResponse rather than SeatSellResponseData.
        SoapRequest request = buildSoapRequest("http://schemas.navitaire.com/WebServices/IOperationManager/AssignSeatsAtCheckin");

        WSHelper soap = new WSHelper(request.document);
        addSignature(contractVersion, soap, request);
        request.method = assignSeatAtCheckinRequest.toXMLElement(soap, request.root);
        return AssignSeatsResponse.loadFrom((Element) getSoapResponse(request).body.getFirstChild());
    }

    @Override
    public SeatSellResponseData assignSeatsAtCheckin(String contractVersion, AssignSeatsAtCheckinReqData data) throws Exception {
        SoapRequest request = buildSoapRequest("http://schemas.navitaire.com/WebServices/IOperationManager/AssignSeatsAtCheckin");

        WSHelper soap = new WSHelper(request.document);
        addSignature(contractVersion, soap, request);
        request.method = data.toXMLElement(soap, request.root);
        return SeatSellResponseData.loadFrom((Element) getSoapResponse(request).body.getFirstChild());
    }

    @Override
    public CheckInPassengerResponse checkInPassenger(String contractVersion, CheckInPassengerRequest checkInPassengerRequest) throws Exception {
        // checkInPassenger and checkInPassengers use separate actions, CheckInPassenger and
        // CheckInPassengers, each with matching request and response types.
        SoapRequest request = buildSoapRequest("http://schemas.navitaire.com/WebServices/IOperationManager/CheckInPassenger");

        WSHelper soap = new WSHelper(request.document);
        addSignature(contractVersion, soap, request);
        request.method = checkInPassengerRequest.toXMLElement(soap, request.root);
        return CheckInPassengerResponse.loadFrom((Element) getSoapResponse(request).body.getFirstChild());
    }

    @Override
    public CheckInPassengersResponse checkInPassengers(String contractVersion, CheckInPassengersRequest checkInRequest) throws Exception {
        SoapRequest request = buildSoapRequest("http://schemas.navitaire.com/WebServices/IOperationManager/CheckInPassengers");

        WSHelper soap = new WSHelper(request.document);
        addSignature(contractVersion, soap, request);
        request.method = checkInRequest.toXMLElement(soap, request.root);
        return CheckInPassengersResponse.loadFrom((Element) getSoapResponse(request).body.getFirstChild());
    }

    @Override
    public GetBarCodedBoardingPassesResponse getBarCodedBoardingPasses(String contractVersion, GetBarCodedBoardingPassesRequest request) throws Exception {
        // Here the caller's object is named request and the SoapRequest is
        // barcodedBoardingPassesRequest, the reverse of the other methods. request.toXMLElement
        // therefore serializes the caller's object.
        SoapRequest barcodedBoardingPassesRequest = buildSoapRequest("http://schemas.navitaire.com/WebServices/IOperationManager/GetBarCodedBoardingPasses");

        WSHelper soap = new WSHelper(barcodedBoardingPassesRequest.document);
        addSignature(contractVersion, soap, barcodedBoardingPassesRequest);
        barcodedBoardingPassesRequest.method = request.toXMLElement(soap, barcodedBoardingPassesRequest.root);
        return GetBarCodedBoardingPassesResponse.loadFrom((Element) getSoapResponse(barcodedBoardingPassesRequest).body.getFirstChild());
    }

    @Override
    public GetFlightInformationResponse getFlightInformation(String contractVersion, GetFlightInformationRequest getFlightInformationRequest) throws Exception {
        SoapRequest request = buildSoapRequest("http://schemas.navitaire.com/WebServices/IOperationManager/GetFlightInformation");

        WSHelper soap = new WSHelper(request.document);
        addSignature(contractVersion, soap, request);
        request.method = getFlightInformationRequest.toXMLElement(soap, request.root);
        return GetFlightInformationResponse.loadFrom((Element) getSoapResponse(request).body.getFirstChild());
    }

    @Override
    public GetFlightsResponse getFlights(String contractVersion, GetFlightsRequest getFlightsRequest) throws Exception {
        SoapRequest request = buildSoapRequest("http://schemas.navitaire.com/WebServices/IOperationManager/GetFlights");
        WSHelper soap = new WSHelper(request.document);
        addSignature(contractVersion, soap, request);
        // GetFlights needs an extra wrapper element around the request data
        Element data = soap.createElement("ns24:GetFlightsRequest");
        // The request object builds the inner element, which is appended under the wrapper; the
        // ns24 prefix resolves through the declaration in appendNamespaces.
        data.appendChild(getFlightsRequest.toXMLElement(soap, request.root));
        request.method = data;
        // Unlike every other method here, loadFrom receives the whole reply body rather than its
        // first child, so GetFlightsResponse locates its element inside the body itself.
        return GetFlightsResponse.loadFrom(getSoapResponse(request).body);
    }

    @Override
    public ProcessBaggageResponse processBaggage(String contractVersion, ProcessBaggageRequest processBaggageRequest) throws Exception {
        SoapRequest request = buildSoapRequest("http://schemas.navitaire.com/WebServices/IOperationManager/ProcessBaggage");

        WSHelper soap = new WSHelper(request.document);
        addSignature(contractVersion, soap, request);
        request.method = processBaggageRequest.toXMLElement(soap, request.root);
        return ProcessBaggageResponse.loadFrom((Element) getSoapResponse(request).body.getFirstChild());
    }

    @Override
    protected String getNamespaces() {
        // Returns the same ten prefix declarations as appendNamespaces, written as attribute text,
        // each with a leading space and a trailing CRLF. The two lists match entry for entry, so a
        // prefix added to one needs adding to the other.
        return " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \r\n xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" \r\n xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" \r\n xmlns:enum=\"http://schemas.navitaire.com/WebServices/DataContracts/Common/Enumerations\" \r\n xmlns:ns4=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\" \r\n xmlns=\"http://schemas.navitaire.com/WebServices\" \r\n xmlns:ns9=\"http://schemas.navitaire.com/WebServices/DataContracts/Booking\" \r\n xmlns:ns8=\"http://schemas.navitaire.com/WebServices/DataContracts/Common\" \r\n xmlns:ns11=\"http://schemas.navitaire.com/WebServices/DataContracts/Operation\" \r\n xmlns:ns24=\"http://schemas.navitaire.com/WebServices/ServiceContracts/OperationService\" \r\n";
    }
}
