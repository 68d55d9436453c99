/*
 * Wraps a flight information reply: loadFrom returns null for a null element, otherwise load
 * fetches the FlightInformationResponseData child through WSHelper.getElement and parses it with
 * that type's loadFrom into the public field.
 */
package com.pritarel.navitaire.operation.servicecontracts;

import com.pritarel.navitaire.operation.datacontracts.FlightInformationResponseData;
import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;

public class GetFlightInformationResponse {
	public FlightInformationResponseData flightInformationResponseData;

	public static GetFlightInformationResponse loadFrom(Element el) throws Exception {
		if (el == null) {
			return null;
		}
		GetFlightInformationResponse result = new GetFlightInformationResponse();
		result.load(el);
		return result;
	}

	protected void load(Element sourceElement) throws Exception {
		flightInformationResponseData = FlightInformationResponseData.loadFrom(WSHelper.getElement(sourceElement, "FlightInformationResponseData"));
	}
}
