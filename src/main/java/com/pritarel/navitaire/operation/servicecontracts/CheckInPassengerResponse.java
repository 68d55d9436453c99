/*
 * Wraps the result of checking in a single passenger: loadFrom returns null for a null element,
 * otherwise load finds the child named checkInResponse and hands it to
 * CheckInResponseData.loadFrom.
 */
package com.pritarel.navitaire.operation.servicecontracts;

import com.pritarel.navitaire.operation.datacontracts.CheckInResponseData;
import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;

public class CheckInPassengerResponse {
	public CheckInResponseData checkInResponse;

	public static CheckInPassengerResponse loadFrom(Element el) throws Exception {
		if (el == null) {
			return null;
		}
		CheckInPassengerResponse result = new CheckInPassengerResponse();
		result.load(el);
		return result;
	}

	protected void load(Element sourceElement) throws Exception {
		checkInResponse = CheckInResponseData.loadFrom(WSHelper.getElement(sourceElement, "checkInResponse"));
	}
}
