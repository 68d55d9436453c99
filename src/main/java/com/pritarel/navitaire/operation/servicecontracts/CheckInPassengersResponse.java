/*
 * Wraps the response for checking in several passengers: loadFrom returns null for a null element,
 * otherwise load takes the CheckInPassengersResponseData child and parses it with that type's own
 * loadFrom, keeping the result in a public field.
 */
package com.pritarel.navitaire.operation.servicecontracts;

import com.pritarel.navitaire.operation.datacontracts.CheckInPassengersResponseData;
import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;

public class CheckInPassengersResponse {
	public CheckInPassengersResponseData checkInPassengersResponseData;

	public static CheckInPassengersResponse loadFrom(Element el) throws Exception {
		if (el == null) {
			return null;
		}
		CheckInPassengersResponse result = new CheckInPassengersResponse();
		result.load(el);
		return result;
	}

	protected void load(Element sourceElement) throws Exception {
		checkInPassengersResponseData = CheckInPassengersResponseData.loadFrom(WSHelper.getElement(sourceElement, "CheckInPassengersResponseData"));
	}
}
