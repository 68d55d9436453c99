/*
 * Pairs a booking class with an available count, read from and written to ns9 SOAP elements;
 * DateFlightLeg keeps a list of these.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class DateFlightBookingClass extends WSObject {

	public String bookingClass;
	public Short availableCount;
	
	public static DateFlightBookingClass loadFrom(Element wee) throws Exception {
	    // A null or "nil" element yields null, and a caller that adds the result to a list keeps
	    // it as a null entry.
	    if (wee == null || WSHelper.getBooleanNS(wee,"nil", true)) return null;

	    DateFlightBookingClass obj = new DateFlightBookingClass();
		obj.load(wee);
	    return obj;
	}

	@Override
	public void fillXML(WSHelper soap, Element addTo) {
		
		soap.addChild(addTo, "ns9:BookingClass", String.valueOf(bookingClass), false);
		// A null count is written as "null", and so is a null booking class on the line above.
		soap.addChild(addTo, "ns9:AvailableCount", String.valueOf(availableCount), false);
		
	}
	
	protected void load(Element wee) throws Exception {
		bookingClass = WSHelper.getString(wee, "BookingClass", false);
		availableCount = WSHelper.getShort(wee, "AvailableCount", false);
	}
	
	@Override
	public Element toXMLElement(WSHelper soap, Element addTo) {
		Element elem = soap.createElement("ns9:DateFlightBookingClass");
		fillXML(soap, elem);
		return elem;
	}
			
}
