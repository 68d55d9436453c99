/*
 * Holds one date-flight fare: amounts, an available count and the booking classes it applies to.
 * load reads the numbers and then appends each BookingClassList item. fillXML writes the same
 * fields, with the list as ns4:string items. toXMLElement wraps that output in a DateFlightFare
 * element.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DateFlightFare extends WSObject {

	public BigDecimal fareAmount;
	public BigDecimal taxesAndFeesAmount;
	public BigDecimal farePointAmount;
	public Short availableCount;
	/**
	 * The list starts empty and load only appends to it, so a second load on the same object adds
	 * duplicates.
	 */
	public List<String> bookingClassList = new ArrayList<String>();

	public static DateFlightFare loadFrom(Element wee) throws Exception {
	    if (wee == null || WSHelper.getBooleanNS(wee,"nil", true)) return null;

	    DateFlightFare obj = new DateFlightFare();
		obj.load(wee);
	    return obj;
	}
	
	@Override
	public void fillXML(WSHelper soap, Element addTo) {
		
		soap.addChild(addTo, "ns9:FareAmount", String.valueOf(fareAmount), false);
		soap.addChild(addTo, "ns9:TaxesAndFeesAmount", String.valueOf(taxesAndFeesAmount), false);
		soap.addChild(addTo, "ns9:FarePointAmount", String.valueOf(farePointAmount), false);
		soap.addChild(addTo, "ns9:AvailableCount", String.valueOf(availableCount), false);
		// Writing is skipped only when the list was set to null; an empty list still goes through
		// addChildArray.
		if(bookingClassList != null) soap.addChildArray(addTo, "ns9:BookingClassList", "ns4:string", bookingClassList);

	}
	
	protected void load(Element wee) throws Exception {
		fareAmount = WSHelper.getBigDecimal(wee, "FareAmount", false);
		taxesAndFeesAmount = WSHelper.getBigDecimal(wee, "TaxesAndFeesAmount", false);
		farePointAmount = WSHelper.getBigDecimal(wee, "FarePointAmount", false);
		availableCount = WSHelper.getShort(wee, "AvailableCount", false);
		NodeList bookingClassNl = WSHelper.getElementChildren(wee, "BookingClassList");
		if(bookingClassNl != null) {
			for(int i = 0; i < bookingClassNl.getLength(); i++) {
				Element n = (Element)bookingClassNl.item(i);
				// Each item element is read with a null child name, and the result is appended in
				// document order.
				bookingClassList.add(WSHelper.getString(n, null, false));
			}
		}
		
	}
	
	@Override
	public Element toXMLElement(WSHelper soap, Element addTo) {
		Element elem = soap.createElement("ns9:DateFlightFare");
		fillXML(soap, elem);
		return elem;
	}
		
}
