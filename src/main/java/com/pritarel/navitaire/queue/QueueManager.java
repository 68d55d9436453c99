/*
 * Sends the commit-booking-queue call to the queue service over SOAP and parses the reply into a
 * CommitBookingQueueResponse. The call builds a request for the CommitBookingQueue action, signs
 * it with the contract version, serializes the caller's request as the method body, and hands the
 * first node of the reply body to loadFrom. Sending and signing come from NavitaireSoapWebService;
 * this class supplies the service path and the namespace prefixes.
 */
package com.pritarel.navitaire.queue;

import com.pritarel.navitaire.NavitaireSoapWebService;
import com.pritarel.navitaire.soapclient.SoapRequest;
import com.pritarel.navitaire.soapclient.WSHelper;

import okhttp3.OkHttpClient;

import org.w3c.dom.Element;

public class QueueManager extends NavitaireSoapWebService implements IQueueManager {

    public QueueManager(OkHttpClient client, String bindingIQueueManagerUrl) {
        // A base URL without a trailing slash gets /QueueManager.svc appended directly; a trailing
        // slash produces a double slash.
        super(client, bindingIQueueManagerUrl + "/QueueManager.svc");
    }

    @Override
    protected void appendNamespaces(Element root) {
        root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        root.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        root.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
        root.setAttribute("xmlns", "http://schemas.navitaire.com/WebServices");
        root.setAttribute("xmlns:book", "http://schemas.navitaire.com/WebServices/DataContracts/Booking");
        root.setAttribute("xmlns:ns8", "http://schemas.navitaire.com/WebServices/DataContracts/Common");
        root.setAttribute("xmlns:n29", "http://schemas.navitaire.com/WebServices/ServiceContracts/QueueService");
        // n15 is the prefix BookingQueue puts on every element it writes, so this declaration has
        // to stay in line with those names.
        root.setAttribute("xmlns:n15", "http://schemas.navitaire.com/WebServices/DataContracts/Queue");
    }

    @Override
    public CommitBookingQueueResponse commitBookingQueue(String contractVersion, CommitBookingQueueRequest request) throws Exception {
        SoapRequest soap = buildSoapRequest("http://schemas.navitaire.com/WebServices/IQueueManager/CommitBookingQueue");
        // Here soap is the SoapRequest and helper the WSHelper, while OperationManager uses soap
        // for the WSHelper.
        WSHelper helper = new WSHelper(soap.document);
        addSignature(contractVersion, helper, soap);
        soap.method = request.toXMLElement(helper, soap.root);
        // Only the body's first child is parsed, and the cast requires that node to be an Element.
        return CommitBookingQueueResponse.loadFrom((Element) getSoapResponse(soap).body.getFirstChild());
    }

    @Override
    protected String getNamespaces() {
        // Mirrors appendNamespaces: the same eight prefixes as attribute text, each with a leading
        // space and a trailing CRLF.
        return " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \r\n xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" \r\n xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" \r\n xmlns=\"http://schemas.navitaire.com/WebServices\" \r\n xmlns:book=\"http://schemas.navitaire.com/WebServices/DataContracts/Booking\" \r\n xmlns:ns8=\"http://schemas.navitaire.com/WebServices/DataContracts/Common\" \r\n xmlns:n29=\"http://schemas.navitaire.com/WebServices/ServiceContracts/QueueService\" \r\n xmlns:n15=\"http://schemas.navitaire.com/WebServices/DataContracts/Queue\" \r\n";
    }
}
