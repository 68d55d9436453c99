/*
 * Groups the fares for one stay length: a nights-stay count and a list of DateFlightFare, each of
 * which is read and written through that class.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DateFlightFares extends WSObject {

	public Short nightsStay; 
	/**
	 * load fills this list through DateFlightFare.loadFrom, which returns null for nil items, so
	 * entries may be null; repeated loads append more entries.
	 */
	public List<DateFlightFare> dateFlightFareList = new ArrayList<DateFlightFare>(); 

	public static DateFlightFares loadFrom(Element wee) throws Exception {
	    if (wee == null || WSHelper.getBooleanNS(wee,"nil", true)) return null;

	    DateFlightFares obj = new DateFlightFares();
		obj.load(wee);
	    return obj;
	}

	@Override
	public void fillXML(WSHelper soap, Element addTo) {
		
		soap.addChild(addTo, "ns9:NightsStay", String.valueOf(nightsStay), false);
		// A null list is left out; otherwise addChildArray receives the whole list under
		// DateFlightFareList.
		if(dateFlightFareList != null) soap.addChildArray(addTo, "ns9:DateFlightFareList", dateFlightFareList);
		
	}
	
	protected void load(Element wee) throws Exception {
		nightsStay = WSHelper.getShort(wee, "NightsStay", false);
		NodeList dateFlightFareListNl = WSHelper.getElementChildren(wee, "DateFlightFareList");
		// item(i) is cast to Element, so every child that getElementChildren returns must be an
		// element or the cast throws ClassCastException.
		if(dateFlightFareListNl != null) for(int i = 0; i < dateFlightFareListNl.getLength(); i++) dateFlightFareList.add(DateFlightFare.loadFrom((Element)dateFlightFareListNl.item(i)));
		
	}
	
	@Override
	public Element toXMLElement(WSHelper soap, Element addTo) {
		Element elem = soap.createElement("ns9:DateFlightFares");
		fillXML(soap, elem);
		return elem;
	}
			
}
