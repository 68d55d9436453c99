/*
 * Sends booking operations to a SOAP endpoint and turns each reply into a typed response object.
 * Every public call follows the same sequence: buildSoapRequest with the operation's action URI,
 * wrap sr.document in a WSHelper, call addSignature with the tcss value, put the payload element
 * in sr.method, then call getSoapResponse and pass part of the reply body to a response type's
 * loadFrom. Each call builds its own SoapRequest, and that request holds everything the call
 * needs. The three get...XML methods call addHeaderAndBody themselves and return the serialized
 * document instead of calling getSoapResponse. appendNamespaces and getNamespaces declare the
 * prefixes, chiefly book and ns9, that the element names built here rely on.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.NavitaireSoapWebService;
import com.pritarel.navitaire.soapclient.SoapRequest;
import com.pritarel.navitaire.soapclient.WSHelper;

import okhttp3.OkHttpClient;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Declares no fields of its own, so nothing is carried from one call to the next except what the
 * superclass holds.
 */
public class BookingManager extends NavitaireSoapWebService implements IBookingManager {
    public BookingManager(OkHttpClient aService, final String baseUrl) {
        super(aService, baseUrl + "/BookingManager.svc");
    }

    /**
     * Takes the record locator as a bare string and sets it as the text of an unprefixed
     * RecordLocatorReqData element, the same payload that sendItinerary builds from a
     * SendItineraryRequest. The reply is fetched but never read, so nothing from it reaches the
     * caller.
     */
    @Override
    public void SendItinerary(final String tcss, final String recordLocator) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/SendItinerary");
        final WSHelper ws = new WSHelper(sr.document);
        // In every method addSignature runs right after the helper is made and before sr.method is
        // set. It receives the helper over sr.document together with sr itself.
        this.addSignature(tcss, ws, sr);
        final Element recordLocatorReqData = ws.createElement("RecordLocatorReqData");
        ws.setText(recordLocatorReqData, recordLocator);
        sr.method = recordLocatorReqData;
        this.getSoapResponse(sr);
    }

    /**
     * Nothing is assigned to sr.method here, so the request carries whatever buildSoapRequest left
     * in that field. The whole reply body, not its first child, is handed to
     * DCCPaymentResponse.loadFrom, as in dccNotOffered and rejectDCCOffer.
     */
    @Override
    public DCCPaymentResponse acceptDCCOffer(final String tcss) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/AcceptDCCOffer");
        this.addSignature(tcss, new WSHelper(sr.document), sr);
        return DCCPaymentResponse.loadFrom(this.getSoapResponse(sr).body);
    }

    /**
     * The payload has two levels: a book:AddInProcessPaymentToBookingRequest wrapper whose only
     * child is the payment's own element. The full reply body is given to loadFrom, so the
     * response type has to find its own element inside it.
     */
    @Override
    public AddInProcessPaymentToBookingResponse addInProcessPaymentToBooking(final String tcss, final Payment payment) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/AddInProcessPaymentToBooking");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = ws.createElement("book:AddInProcessPaymentToBookingRequest");
        ((Node)sr.method).appendChild(payment.toXMLElement(ws, sr.root));
        return AddInProcessPaymentToBookingResponse.loadFrom(this.getSoapResponse(sr).body);
    }

    /**
     * Follows the same wrapper pattern as addInProcessPaymentToBooking, with
     * book:AddPaymentToBookingRequest as the wrapper. getAddPaymentToBookingRequestXML builds an
     * identical envelope, so any change to the action or wrapper here must be copied there.
     */
    @Override
    public AddPaymentToBookingResponse addPaymentToBooking(final String tcss, final AddPaymentToBookingRequestData addPaymentToBookingRequest) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/AddPaymentToBooking");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = ws.createElement("book:AddPaymentToBookingRequest");
        ((Node)sr.method).appendChild(addPaymentToBookingRequest.toXMLElement(ws, sr.root));
        return AddPaymentToBookingResponse.loadFrom(this.getSoapResponse(sr).body);
    }

    /**
     * Binds the same eleven prefixes that getNamespaces writes out as text, and the two lists must
     * stay identical. Element names created in this class, such as book:CommitRequest and
     * ns9:AvailabilityRequests, depend on the book and ns9 bindings. The prefixless xmlns makes
     * the WebServices URI the default namespace in the serialized envelope, which covers
     * unprefixed names like RecordLocatorReqData and GetBookingFromStateRequest.
     */
    @Override
    protected void appendNamespaces(final Element root) {
        root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        root.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        root.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
        root.setAttribute("xmlns:enum", "http://schemas.navitaire.com/WebServices/DataContracts/Common/Enumerations");
        root.setAttribute("xmlns:ns4", "http://schemas.microsoft.com/2003/10/Serialization/Arrays");
        root.setAttribute("xmlns", "http://schemas.navitaire.com/WebServices");
        root.setAttribute("xmlns:book", "http://schemas.navitaire.com/WebServices/ServiceContracts/BookingService");
        root.setAttribute("xmlns:ns8", "http://schemas.navitaire.com/WebServices/DataContracts/Common");
        root.setAttribute("xmlns:n17", "http://schemas.navitaire.com/WebServices/DataContracts/TravelCommerce");
        root.setAttribute("xmlns:ns9", "http://schemas.navitaire.com/WebServices/DataContracts/Booking");
        root.setAttribute("xmlns:ns11", "http://schemas.navitaire.com/WebServices/DataContracts/Operation");
    }

    /**
     * The request object builds its own top-level element, so no book: wrapper is added here. The
     * reply's first body child is cast to Element, which assumes that child is an element and not
     * a whitespace text node; a text node there would throw ClassCastException.
     */
    @Override
    public ApplyPromotionResponse applyPromotion(String tcss, ApplyPromotionRequest request) throws Exception {
        SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/ApplyPromotion");
        WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = request.toXMLElement(ws, sr.root);
        return ApplyPromotionResponse.loadFrom((Element)this.getSoapResponse(sr).body.getFirstChild());
    }

    /**
     * The SellSeatRequest element sits inside book:AssignSeatsRequest. unassignSeat takes the same
     * request type but builds its payload differently, through fillXML.
     */
    @Override
    public AssignSeatsResponse assignSeat(final String tcss, final SellSeatRequest assignSeatsRequest) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/AssignSeats");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = ws.createElement("book:AssignSeatsRequest");
        ((Node)sr.method).appendChild(assignSeatsRequest.toXMLElement(ws, sr.root));
        return AssignSeatsResponse.loadFrom((Element)this.getSoapResponse(sr).body.getFirstChild());
    }

    /**
     * Uses the same shape as commitRequest: a book:CancelRequest wrapper around the data element.
     * The first body child of the reply is parsed.
     */
    @Override
    public CancelResponse cancel(final String tcss, final CancelRequestData cancelRequestData) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/Cancel");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = ws.createElement("book:CancelRequest");
        ((Node)sr.method).appendChild(cancelRequestData.toXMLElement(ws, sr.root));
        return CancelResponse.loadFrom((Element)this.getSoapResponse(sr).body.getFirstChild());
    }

    /**
     * No payload is set and the reply is not read. The method runs only for its effect on the
     * session that tcss identifies.
     */
    @Override
    public void cancelInProcessPayment(final String tcss) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/CancelInProcessPayment");
        this.addSignature(tcss, new WSHelper(sr.document), sr);
        this.getSoapResponse(sr);
    }

    /**
     * The request supplies its own top-level element, and the reply's first body child must be an
     * element for the cast to succeed.
     */
    @Override
    public ChangeSourcePointOfSaleResponse changeSourcePointOfSale(final String tcss, final ChangeSourcePointOfSaleRequest changeSourcePointOfSaleRequest) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/ChangeSourcePointOfSale");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = changeSourcePointOfSaleRequest.toXMLElement(ws, sr.root);
        return ChangeSourcePointOfSaleResponse.loadFrom((Element)this.getSoapResponse(sr).body.getFirstChild());
    }

    /**
     * Like cancelInProcessPayment, it sends only the action and signature, leaves sr.method as
     * buildSoapRequest set it, and ignores the reply.
     */
    @Override
    public void clear(final String tcss) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/Clear");
        this.addSignature(tcss, new WSHelper(sr.document), sr);
        this.getSoapResponse(sr);
    }

    /**
     * getCommitRequestXML builds exactly this envelope, with the same action URI and
     * book:CommitRequest wrapper. Any change here must be copied there for the two to stay alike.
     */
    @Override
    public CommitResponse commitRequest(final String tcss, final CommitRequestData commitRequestData) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/Commit");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = ws.createElement("book:CommitRequest");
        ((Node)sr.method).appendChild(commitRequestData.toXMLElement(ws, sr.root));
        return CommitResponse.loadFrom((Element)this.getSoapResponse(sr).body.getFirstChild());
    }

    /**
     * Takes no input beyond tcss and parses the whole reply body, in the same way as
     * acceptDCCOffer.
     */
    @Override
    public DCCPaymentResponse dccNotOffered(String tcss) throws Exception {
        SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/DCCNotOffered");
        this.addSignature(tcss, new WSHelper(sr.document), sr);
        return DCCPaymentResponse.loadFrom(this.getSoapResponse(sr).body);
    }

    /**
     * The request builds its own element. The reply's first body child is cast to Element and
     * parsed.
     */
    @Override
    public DCCQueryResponse dccQuery(String tcss, DCCQueryRequest request) throws Exception {
        SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/DCCQuery");
        WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = request.toXMLElement(ws, sr.root);
        return DCCQueryResponse.loadFrom((Element)this.getSoapResponse(sr).body.getFirstChild());
    }

    /**
     * The request builds its own element. The first body child of the reply is cast to Element and
     * passed to FindBookingResponseData.loadFrom.
     */
    @Override
    public FindBookingResponseData findBooking(final String tcss, final FindBookingRequestData requestData) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/FindBooking");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = requestData.toXMLElement(ws, sr.root);
        return FindBookingResponseData.loadFrom((Element)this.getSoapResponse(sr).body.getFirstChild());
    }

    /**
     * Assembles the same envelope as addPaymentToBooking. Where that method calls getSoapResponse,
     * this one calls addHeaderAndBody directly and serializes sr.document with WSHelper.getString,
     * so the caller gets the request text rather than a parsed reply. The string includes whatever
     * addSignature added for tcss.
     */
    public String getAddPaymentToBookingRequestXML(final String tcss, final AddPaymentToBookingRequestData addPaymentToBookingRequest) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/AddPaymentToBooking");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = ws.createElement("book:AddPaymentToBookingRequest");
        ((Node)sr.method).appendChild(addPaymentToBookingRequest.toXMLElement(ws, sr.root));
        this.addHeaderAndBody(sr);
        return WSHelper.getString(sr.document);
    }

    /**
     * Builds a three-level payload: book:GetAvailabilityRequest contains
     * ns9:TripAvailabilityRequest, which contains ns9:AvailabilityRequests, which holds one child
     * per request. With no varargs the inner list is sent empty; a null array throws
     * NullPointerException in the for-each loop.
     */
    @Override
    public AvailabilityResponse getAvailability(final String tcss, final AvailabilityRequest... requests) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/GetAvailability");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        final Element airRequest = ws.createElement("ns9:AvailabilityRequests");
        // Children are appended in argument order, so the request elements follow the order the
        // caller passed them in.
        for (final AvailabilityRequest request : requests) {
            airRequest.appendChild(request.toXMLElement(ws, sr.root));
        }
        final Element tripAvailabilityRequestMessage = ws.createElement("ns9:TripAvailabilityRequest");
        tripAvailabilityRequestMessage.appendChild(airRequest);
        final Element availability = ws.createElement("book:GetAvailabilityRequest");
        availability.appendChild(tripAvailabilityRequestMessage);
        sr.method = availability;
        return AvailabilityResponse.loadFrom(this.getSoapResponse(sr).body);
    }

    /**
     * Both getBookingById and getBookingByRecordLocator route through this method. They build a
     * GetBookingRequest, and this method sends it and parses the reply's first body child.
     */
    @Override
    public GetBookingResponse getBooking(final String tcss, final GetBookingRequest getBookingRequest) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/GetBooking");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = getBookingRequest.toXMLElement(ws, sr.root);
        return GetBookingResponse.loadFrom((Element)this.getSoapResponse(sr).body.getFirstChild());
    }

    /**
     * Fills the request for a lookup by ID. GetBookingBy is set to the string ID, which names the
     * GetByID branch filled just above, and retrieval from the archive is switched off. Only the
     * Booking is returned; the rest of the GetBookingResponse is dropped.
     */
    @Override
    public Booking getBookingById(final String tcss, final Long bookingId) throws Exception {
        final GetBookingRequest getBookingRequest = new GetBookingRequest();
        final GetByID getByID = new GetByID();
        getByID.setBookingID(bookingId);
        getByID.setRetrieveFromArchive(false);
        final GetBookingRequestData getBookingRequestData = new GetBookingRequestData();
        getBookingRequestData.setGetByID(getByID);
        getBookingRequestData.setGetBookingBy("ID");
        getBookingRequest.setGetBookingRequestData(getBookingRequestData);

        final GetBookingResponse response = this.getBooking(tcss, getBookingRequest);
        return response.getBooking();
    }

    /**
     * The selector string RecordLocator names the GetByRecordLocator branch filled alongside it,
     * the same way ID does in getBookingById. No archive flag is set on this path.
     */
    @Override
    public Booking getBookingByRecordLocator(final String tcss, final String recordLocator) throws Exception {
        final GetBookingRequest getBookingRequest = new GetBookingRequest();
        final GetByRecordLocator getByRecordLocator = new GetByRecordLocator();
        getByRecordLocator.setRecordLocator(recordLocator);
        final GetBookingRequestData getBookingRequestData = new GetBookingRequestData();
        getBookingRequestData.setGetBookingBy("RecordLocator");
        getBookingRequestData.setGetByRecordLocator(getByRecordLocator);
        getBookingRequest.setGetBookingRequestData(getBookingRequestData);

        final GetBookingResponse response = this.getBooking(tcss, getBookingRequest);
        return response.getBooking();
    }

    /**
     * Sends an empty, unprefixed GetBookingFromStateRequest. The Booking is read two levels down,
     * from the first child of the first body child, so both of those nodes must be elements.
     */
    @Override
    public Booking getBookingFromState(final String tcss) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/GetBookingFromState");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = ws.createElement("GetBookingFromStateRequest");
        return Booking.loadFrom((Element)this.getSoapResponse(sr).body.getFirstChild().getFirstChild());
    }

    /**
     * Builds the same envelope as commitRequest, then calls addHeaderAndBody and returns
     * WSHelper.getString of the document instead of calling getSoapResponse.
     */
    public String getCommitRequestXML(final String tcss, final CommitRequestData commitRequestData) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/Commit");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = ws.createElement("book:CommitRequest");
        ((Node)sr.method).appendChild(commitRequestData.toXMLElement(ws, sr.root));
        this.addHeaderAndBody(sr);
        return WSHelper.getString(sr.document);
    }

    /**
     * The action URI says GetItineraryPrice but the wrapper element is book:PriceItineraryRequest.
     * The whole reply body goes to PriceItineraryResponse.loadFrom.
     */
    @Override
    public PriceItineraryResponse getItineraryPrice(final String tcss, final ItineraryPriceRequest request) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/GetItineraryPrice");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = ws.createElement("book:PriceItineraryRequest");
        ((Node)sr.method).appendChild(request.toXMLElement(ws, sr.root));
        return PriceItineraryResponse.loadFrom(this.getSoapResponse(sr).body);
    }

    /**
     * Returns the same AvailabilityResponse type as getAvailability and also parses the whole
     * body. Here, though, a single request goes directly inside
     * book:GetLowFareAvailabilityRequest, with no TripAvailabilityRequest or AvailabilityRequests
     * levels.
     */
    @Override
    public AvailabilityResponse getLowFareAvailability(final String tcss, final AvailabilityRequest request) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/GetLowFareAvailability");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = ws.createElement("book:GetLowFareAvailabilityRequest");
        ((Node)sr.method).appendChild(request.toXMLElement(ws, sr.root));
        return AvailabilityResponse.loadFrom(this.getSoapResponse(sr).body);
    }

    /**
     * The reply is read two levels down, from the first child of the first body child, in the same
     * way as getBookingFromState.
     */
    @Override
    public LowFareTripAvailabilityResponse getLowFareTripAvailability(final String tcss, final LowFareTripAvailabilityRequest lowFareTripAvailabilityRequest) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/GetLowFareTripAvailability");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = ws.createElement("book:GetLowFareTripAvailabilityRequest");
        ((Node)sr.method).appendChild(lowFareTripAvailabilityRequest.toXMLElement(ws, sr.root));
        return LowFareTripAvailabilityResponse.loadFrom((Element)this.getSoapResponse(sr).body.getFirstChild().getFirstChild());
    }

    /**
     * Wraps the request element in book:GetPaymentFeePriceRequest and passes the full reply body
     * to loadFrom.
     */
    @Override
    public GetPaymentFeePriceResponse getPaymentFeePrice(final String tcss, final GetPaymentFeePriceRequest request) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/GetPaymentFeePrice");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = ws.createElement("book:GetPaymentFeePriceRequest");
        ((Node)sr.method).appendChild(request.toXMLElement(ws, sr.root));
        return GetPaymentFeePriceResponse.loadFrom(this.getSoapResponse(sr).body);
    }

    /**
     * No booking is named in the payload. It asks for the session's current booking by putting
     * ns9:GetCurrentState with the text true inside book:GetBookingPaymentsReqData, which sits
     * inside book:GetBookingPaymentsRequest. The action is GetBookingPayments.
     */
    @Override
    public GetBookingPaymentsResponse getPaymentsForCurrentBooking(final String tcss) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/GetBookingPayments");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        final Element ele = ws.createElement("book:GetBookingPaymentsReqData");
        ws.addChild(ele, "ns9:GetCurrentState", "true", false);
        final Element mre = ws.createElement("book:GetBookingPaymentsRequest");
        mre.appendChild(ele);
        sr.method = mre;
        return GetBookingPaymentsResponse.loadFrom(this.getSoapResponse(sr).body);
    }

    /**
     * Sends an empty book:GetPostCommitResultsRequest. The boolean returned is what
     * WSHelper.getBoolean reads for ContinuePulling from the reply body, with false passed as its
     * third argument.
     */
    @Override
    public boolean getPostCommitResults(final String tcss) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/GetPostCommitResults");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = ws.createElement("book:GetPostCommitResultsRequest");
        return WSHelper.getBoolean(this.getSoapResponse(sr).body, "ContinuePulling", false);
    }

    /**
     * Finds the reply element by tag name anywhere under the body rather than taking a fixed
     * child. item(0) picks the first match in document order and is null when nothing matches, and
     * that null goes straight to loadFrom.
     */
    @Override
    public SSRAvailabilityResponse getSSRAvailability(final String tcss, final SSRAvailabilityRequest request) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/GetSSRAvailability");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = ws.createElement("book:GetSSRAvailabilityRequest");
        ((Node)sr.method).appendChild(request.toXMLElement(ws, sr.root));
        return SSRAvailabilityResponse.loadFrom((Element)this.getSoapResponse(sr).body.getElementsByTagName("SSRAvailabilityResponse").item(0));
    }

    /**
     * Locates the reply by the tag SSRAvailabilityForBookingResponse, in the same way as
     * getSSRAvailability. If no element has that tag, loadFrom receives null.
     */
    @Override
    public SSRAvailabilityForBookingResponse getSSRAvailabilityForBooking(final String tcss, final SSRAvailabilityForBookingRequest request) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/GetSSRAvailabilityForBooking");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = ws.createElement("book:GetSSRAvailabilityForBookingRequest");
        ((Node)sr.method).appendChild(request.toXMLElement(ws, sr.root));
        return SSRAvailabilityForBookingResponse.loadFrom((Element)this.getSoapResponse(sr).body.getElementsByTagName("SSRAvailabilityForBookingResponse").item(0));
    }

    /**
     * Wraps the request in book:GetSeatAvailabilityRequest and finds the reply by tag name. If no
     * element has that tag, item(0) returns null.
     */
    @Override
    public SeatAvailabilityResponse getSeatAvailability(final String tcss, final SeatAvailabilityRequest request) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/GetSeatAvailability");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = ws.createElement("book:GetSeatAvailabilityRequest");
        ((Node)sr.method).appendChild(request.toXMLElement(ws, sr.root));
        return SeatAvailabilityResponse.loadFrom((Element)this.getSoapResponse(sr).body.getElementsByTagName("SeatAvailabilityResponse").item(0));
    }

    /**
     * Builds the same envelope as sell, then calls addHeaderAndBody and serializes the document
     * instead of calling getSoapResponse.
     */
    public String getSellRequestXML(final String tcss, final SellRequest bookRequest) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/Sell");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = bookRequest.toXMLElement(ws, sr.root);
        this.addHeaderAndBody(sr);
        return WSHelper.getString(sr.document);
    }

    /**
     * The request supplies its own top-level element. The reply's first body child is cast to
     * Element and parsed.
     */
    @Override
    public OverrideFeeResponse overrideFee(String tcss, OverrideFeeRequest request) throws Exception {
        SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/OverrideFee");
        WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = request.toXMLElement(ws, sr.root);
        return OverrideFeeResponse.loadFrom((Element)this.getSoapResponse(sr).body.getFirstChild());
    }

    /**
     * The WSHelper is created only so it can be passed to addSignature. No payload is set, and the
     * whole body is parsed, as in acceptDCCOffer.
     */
    @Override
    public DCCPaymentResponse rejectDCCOffer(String tcss) throws Exception {
        SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/RejectDCCOffer");
        WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        return DCCPaymentResponse.loadFrom(this.getSoapResponse(sr).body);
    }

    /**
     * Nests the payment element two deep: ns9:RemovePaymentFromBookingRequestData inside
     * book:RemovePaymentFromBookingRequest. The full reply body goes to loadFrom.
     */
    @Override
    public RemovePaymentFromBookingResponse removePaymentFromBooking(String tcss, Payment payment) throws Exception {
        SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/RemovePaymentFromBooking");
        WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        Element ele = ws.createElement("ns9:RemovePaymentFromBookingRequestData");
        ele.appendChild(payment.toXMLElement(ws, sr.root));
        Element mre = ws.createElement("book:RemovePaymentFromBookingRequest");
        mre.appendChild(ele);
        sr.method = mre;
        return RemovePaymentFromBookingResponse.loadFrom(this.getSoapResponse(sr).body);
    }

    /**
     * getSellRequestXML produces the text of this same envelope. The reply's first body child is
     * cast to Element and parsed.
     */
    @Override
    public SellResponse sell(final String tcss, final SellRequest bookRequest) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/Sell");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = bookRequest.toXMLElement(ws, sr.root);
        return SellResponse.loadFrom((Element)this.getSoapResponse(sr).body.getFirstChild());
    }

    /**
     * Reads only the record locator from the request and adds it as the single text child of
     * RecordLocatorReqData. Other fields of SendItineraryRequest are not sent, and the reply is
     * ignored.
     */
    @Override
    public void sendItinerary(final String tcss, final SendItineraryRequest sendItineraryRequest) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/SendItinerary");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = ws.createElement("RecordLocatorReqData");
        ((Node)sr.method).appendChild(ws.document.createTextNode(sendItineraryRequest.getRecordLocator()));
        this.getSoapResponse(sr);
    }

    /**
     * The request supplies its own element. The reply's first body child is cast to Element and
     * parsed.
     */
    @Override
    public TravelCommerceCancelServiceResponse travelCommerceCancelService(final String tcss, final TravelCommerceCancelServiceRequest travelCommerceCancelServiceRequest) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/TravelCommerceCancelService");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = travelCommerceCancelServiceRequest.toXMLElement(ws, sr.root);
        return TravelCommerceCancelServiceResponse.loadFrom((Element)this.getSoapResponse(sr).body.getFirstChild());
    }

    /**
     * The request supplies its own element. The reply's first body child is cast to Element and
     * passed to TravelCommerceSellResponse.loadFrom.
     */
    @Override
    public TravelCommerceSellResponse travelCommerceSell(final String tcss, final TravelCommerceSellRequest travelCommerceSell) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/TravelCommerceSell");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = travelCommerceSell.toXMLElement(ws, sr.root);
        return TravelCommerceSellResponse.loadFrom((Element)this.getSoapResponse(sr).body.getFirstChild());
    }

    /**
     * fillXML writes into the element it is given rather than returning a new one, so the
     * book:SellSeatRequest wrapper is created here and nested in book:UnassignSeatsRequest. The
     * reply is not read.
     */
    @Override
    public void unassignSeat(final String tcss, final SellSeatRequest request) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/UnassignSeats");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        final Element unassignSeatsRequest = ws.createElement("book:UnassignSeatsRequest");
        final Element sell = ws.createElement("book:SellSeatRequest");
        request.fillXML(ws, sell);
        unassignSeatsRequest.appendChild(sell);
        sr.method = unassignSeatsRequest;
        this.getSoapResponse(sr);
    }

    /**
     * The request builds its own element. The reply's first body child must be an element for the
     * cast to succeed.
     */
    @Override
    public UpdateBookingComponentDataResponse updateBookingComponentData(final String tcss, final UpdateBookingComponentDataRequest request) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/UpdateBookingComponentData");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = request.toXMLElement(ws, sr.root);
        return UpdateBookingComponentDataResponse.loadFrom((Element)this.getSoapResponse(sr).body.getFirstChild());
    }

    /**
     * The request builds its own element. The reply's first body child is cast to Element and
     * parsed.
     */
    @Override
    public UpdateContactsResponse updateContacts(final String tcss, final UpdateContactsRequest updateContactsRequest) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/UpdateContacts");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = updateContactsRequest.toXMLElement(ws, sr.root);
        return UpdateContactsResponse.loadFrom((Element)this.getSoapResponse(sr).body.getFirstChild());
    }

    /**
     * The request builds its own element. The reply's first body child is cast to Element and
     * passed to UpdatePassengersResponse.loadFrom.
     */
    @Override
    public UpdatePassengersResponse updatePassengers(final String tcss, final UpdatePassengersRequest updatePassengersRequest) throws Exception {
        final SoapRequest sr = this.buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/UpdatePassengers");
        final WSHelper ws = new WSHelper(sr.document);
        this.addSignature(tcss, ws, sr);
        sr.method = updatePassengersRequest.toXMLElement(ws, sr.root);
        return UpdatePassengersResponse.loadFrom((Element)this.getSoapResponse(sr).body.getFirstChild());
    }

    /**
     * Text form of the same eleven bindings set in appendNamespaces. Each attribute starts with a
     * space and ends with CRLF, so the string can follow an element name directly. Prefixes and
     * URIs must match appendNamespaces pair for pair.
     */
    @Override
    protected String getNamespaces() {
        return  " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \r\n" +
                " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" \r\n" +
                " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" \r\n" +
                " xmlns:enum=\"http://schemas.navitaire.com/WebServices/DataContracts/Common/Enumerations\" \r\n" +
                " xmlns:ns4=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\" \r\n" +
                " xmlns=\"http://schemas.navitaire.com/WebServices\" \r\n" +
                " xmlns:book=\"http://schemas.navitaire.com/WebServices/ServiceContracts/BookingService\" \r\n" +
                " xmlns:ns8=\"http://schemas.navitaire.com/WebServices/DataContracts/Common\" \r\n" +
                " xmlns:n17=\"http://schemas.navitaire.com/WebServices/DataContracts/TravelCommerce\" \r\n" +
                " xmlns:ns9=\"http://schemas.navitaire.com/WebServices/DataContracts/Booking\" \r\n" +
                " xmlns:ns11=\"http://schemas.navitaire.com/WebServices/DataContracts/Operation\" \r\n";
    }
}
