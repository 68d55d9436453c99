/*
 * Adds two things to the operation service client: a namespace set for request elements, and a
 * call that fetches a flight's manifest. appendNamespaces binds the prefixes n1 to n42 and several
 * short aliases on the element it receives. getFlightNumberManifest builds its method element
 * under n28, one of those prefixes, signs the request with the given id, sends it and parses the
 * manifest from the reply.
 */
package com.drarelio.android.utils

import com.pritarel.navitaire.operation.servicemanager.OperationManager
import com.pritarel.navitaire.soapclient.WSHelper

import okhttp3.OkHttpClient

import org.w3c.dom.Element

class HkeOperationManager(httpClient: OkHttpClient, baseUrl: String) : OperationManager(httpClient, baseUrl) {

    /**
     * Each declaration is written as a plain attribute, so reusing a name replaces the earlier
     * binding. The n prefixes are kept in string sort order, so n2 follows n19 and n3 follows n29.
     */
    protected override fun appendNamespaces(e: Element): Unit {
        e.setAttribute("xmlns:n1", "http://schemas.datacontract.org/2004/07/Navitaire.Ncl.Collections")
        e.setAttribute("xmlns:n10", "http://schemas.navitaire.com/WebServices/DataContracts/Common")
        e.setAttribute("xmlns:n11", "http://schemas.navitaire.com/WebServices/DataContracts/Common/Enumerations")
        e.setAttribute("xmlns:n12", "http://schemas.navitaire.com/WebServices/DataContracts/Content")
        e.setAttribute("xmlns:n13", "http://schemas.navitaire.com/WebServices/DataContracts/Operation")
        e.setAttribute("xmlns:n14", "http://schemas.navitaire.com/WebServices/DataContracts/Person")
        e.setAttribute("xmlns:n15", "http://schemas.navitaire.com/WebServices/DataContracts/ProcessSchedule")
        e.setAttribute("xmlns:n16", "http://schemas.navitaire.com/WebServices/DataContracts/Queue")
        e.setAttribute("xmlns:n17", "http://schemas.navitaire.com/WebServices/DataContracts/Schedule")
        e.setAttribute("xmlns:n18", "http://schemas.navitaire.com/WebServices/DataContracts/Session")
        e.setAttribute("xmlns:n19", "http://schemas.navitaire.com/WebServices/DataContracts/TravelCommerce")
        e.setAttribute("xmlns:n2", "http://schemas.datacontract.org/2004/07/System.Collections.Generic")
        e.setAttribute("xmlns:n20", "http://schemas.navitaire.com/WebServices/DataContracts/Utilities")
        e.setAttribute("xmlns:n21", "http://schemas.navitaire.com/WebServices/DataContracts/Voucher")
        e.setAttribute("xmlns:n22", "http://schemas.navitaire.com/WebServices/FaultContracts")
        e.setAttribute("xmlns:n23", "http://schemas.navitaire.com/WebServices/ServiceContracts/AccountService")
        e.setAttribute("xmlns:n24", "http://schemas.navitaire.com/WebServices/ServiceContracts/AgentService")
        e.setAttribute("xmlns:n25", "http://schemas.navitaire.com/WebServices/ServiceContracts/AllotmentService")
        e.setAttribute("xmlns:n26", "http://schemas.navitaire.com/WebServices/ServiceContracts/BookingService")
        e.setAttribute("xmlns:n27", "http://schemas.navitaire.com/WebServices/ServiceContracts/ContentService")
        e.setAttribute("xmlns:n28", "http://schemas.navitaire.com/WebServices/ServiceContracts/OperationService")
        e.setAttribute("xmlns:n29", "http://schemas.navitaire.com/WebServices/ServiceContracts/PersonService")
        e.setAttribute("xmlns:n3", "http://schemas.datacontract.org/2004/07/System.ServiceModel")
        e.setAttribute("xmlns:n30", "http://schemas.navitaire.com/WebServices/ServiceContracts/ProcessScheduleService")
        e.setAttribute("xmlns:n31", "http://schemas.navitaire.com/WebServices/ServiceContracts/QueueService")
        e.setAttribute("xmlns:n32", "http://schemas.navitaire.com/WebServices/ServiceContracts/ScheduleService")
        e.setAttribute("xmlns:n33", "http://schemas.navitaire.com/WebServices/ServiceContracts/SessionService")
        e.setAttribute("xmlns:n34", "http://schemas.navitaire.com/WebServices/ServiceContracts/TravelCommerceService")
        e.setAttribute("xmlns:n35", "http://schemas.navitaire.com/WebServices/ServiceContracts/UtilitiesService")
        e.setAttribute("xmlns:n36", "http://schemas.navitaire.com/WebServices/ServiceContracts/VoucherService")
        // n37 and n41 bind the SOAP 1.1 and SOAP 1.2 envelope namespaces, so both versions have a
        // prefix.
        e.setAttribute("xmlns:n37", "http://schemas.xmlsoap.org/soap/envelope/")
        e.setAttribute("xmlns:n38", "http://www.navitaire.com/Ncl/Validation/ValidationResult")
        // n39 and n40 bind XML Schema and its instance namespace; xsd and xsi below bind the same
        // URIs again.
        e.setAttribute("xmlns:n39", "http://www.w3.org/2001/XMLSchema")
        e.setAttribute("xmlns:n4", "http://schemas.microsoft.com/2003/10/Serialization/Arrays")
        e.setAttribute("xmlns:n40", "http://www.w3.org/2001/XMLSchema-instance")
        e.setAttribute("xmlns:n41", "http://www.w3.org/2003/05/soap-envelope")
        e.setAttribute("xmlns:n42", "http://www.w3.org/2005/08/addressing")
        e.setAttribute("xmlns:n5", "http://schemas.navitaire.com/WebServices")
        e.setAttribute("xmlns:n6", "http://schemas.navitaire.com/WebServices/DataContracts/Account")
        e.setAttribute("xmlns:n7", "http://schemas.navitaire.com/WebServices/DataContracts/Agent")
        e.setAttribute("xmlns:n8", "http://schemas.navitaire.com/WebServices/DataContracts/Allotment")
        e.setAttribute("xmlns:n9", "http://schemas.navitaire.com/WebServices/DataContracts/Booking")
        // From here on, the aliases repeat URIs already bound above: xsi as n40, xsd as n39, soap
        // as n37, enum as n11, ns4 as n4, ns9 as n9, ns8 as n10, ns11 as n13 and ns24 as n28.
        e.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance")
        e.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema")
        e.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/")
        e.setAttribute("xmlns:enum", "http://schemas.navitaire.com/WebServices/DataContracts/Common/Enumerations")
        e.setAttribute("xmlns:ns4", "http://schemas.microsoft.com/2003/10/Serialization/Arrays")
        // The unprefixed default namespace is the WebServices root, the same URI as n5, so
        // elements written without a prefix fall into it.
        e.setAttribute("xmlns", "http://schemas.navitaire.com/WebServices")
        e.setAttribute("xmlns:ns9", "http://schemas.navitaire.com/WebServices/DataContracts/Booking")
        e.setAttribute("xmlns:ns8", "http://schemas.navitaire.com/WebServices/DataContracts/Common")
        e.setAttribute("xmlns:ns11", "http://schemas.navitaire.com/WebServices/DataContracts/Operation")
        e.setAttribute("xmlns:ns24", "http://schemas.navitaire.com/WebServices/ServiceContracts/OperationService")
    }

    /**
     * cid is handed to addSignature in the same way the booking manager hands over its signature.
     */
    fun getFlightNumberManifest(cid: String, request: GetFlightNumberManifestRequest): GetFlightNumberManifestResponse? {
        val soapRequest = buildSoapRequest("http://schemas.navitaire.com/WebServices/IOperationManager/GetFlightNumberManifest")

        val tempDoc = soapRequest.document
        val h = WSHelper(tempDoc)

        addSignature(cid, h, soapRequest)
        // n28 is the prefix that appendNamespaces binds to the OperationService contract
        // namespace.
        val element = h.createElement("n28:GetFlightNumberManifestRequest")

        val node = request.toXMLElement(h, soapRequest.root)
        element.appendChild(node)
        soapRequest.method = element

        val response = getSoapResponse(soapRequest)
        val elem = response.body
        // The parser gets the first child of the body's first child. If either child is missing,
        // the call throws; if that node is not an element, such as a whitespace text node, the
        // cast throws.
        return GetFlightNumberManifestResponse.loadFrom(elem.firstChild.firstChild as Element)
    }

}
