/*
 * Describes one flight leg: departure and arrival stations, Sta and Std dates, carrier, flight
 * number, operating carrier, equipment type and per-class availability. load reads each field by
 * name, then builds the DateFlightBookingClassList children through
 * DateFlightBookingClass.loadFrom. fillXML writes the same fields in the same order. toXMLElement
 * wraps that output in a DateFlightLeg element.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DateFlightLeg extends WSObject {

	public String departureStation;
	public String arrivalStation;
	public Date sta;
	public Date std;
	public String carrierCode;
	public String flightNumber;
	public String operatingCarrier;
	public String equipmentType;
	/**
	 * load only appends to this list, so it keeps earlier entries and may hold null for nil items.
	 */
	public List<DateFlightBookingClass> dateFlightBookingClassList = new ArrayList<DateFlightBookingClass>();
	
	
	public static DateFlightLeg loadFrom(Element wee) throws Exception {
	    if (wee == null || WSHelper.getBooleanNS(wee,"nil", true)) return null;

	    DateFlightLeg obj = new DateFlightLeg();
		obj.load(wee);
	    return obj;
	}

	@Override
	public void fillXML(WSHelper soap, Element addTo) {
		
		soap.addChild(addTo, "ns9:DepartureStation", String.valueOf(departureStation), false);
		soap.addChild(addTo, "ns9:ArrivalStation", String.valueOf(arrivalStation), false);
		// Dates go through the helper's stringValueOf rather than String.valueOf, so WSHelper
		// decides their text form.
		soap.addChild(addTo, "ns9:Sta", soap.stringValueOf(sta), false);
		soap.addChild(addTo, "ns9:Std", soap.stringValueOf(std), false);
		soap.addChild(addTo, "ns9:CarrierCode", String.valueOf(carrierCode), false);
		soap.addChild(addTo, "ns9:FlightNumber", String.valueOf(flightNumber), false);
		soap.addChild(addTo, "ns9:OperatingCarrier", String.valueOf(operatingCarrier), false);
		soap.addChild(addTo, "ns9:EquipmentType", String.valueOf(equipmentType), false);
		// A null list is omitted; an empty one is still passed on to addChildArray.
		if(dateFlightBookingClassList != null) soap.addChildArray(addTo, "ns9:DateFlightBookingClassList", dateFlightBookingClassList);

	}
	
	protected void load(Element wee) throws Exception {
		departureStation = WSHelper.getString(wee, "DepartureStation", false);
		arrivalStation = WSHelper.getString(wee, "ArrivalStation", false);
		sta = WSHelper.getDate(wee, "Sta", false);
		std = WSHelper.getDate(wee, "Std", false);
		carrierCode = WSHelper.getString(wee, "CarrierCode", false);
		flightNumber = WSHelper.getString(wee, "FlightNumber", false);
		operatingCarrier = WSHelper.getString(wee, "OperatingCarrier", false);
		equipmentType = WSHelper.getString(wee, "EquipmentType", false);
		NodeList dateFlightBookingClassListNl = WSHelper.getElementChildren(wee, "DateFlightBookingClassList");
		// Each child is cast to Element and built by DateFlightBookingClass.loadFrom, in document
		// order.
		if(dateFlightBookingClassListNl != null) for(int i = 0; i < dateFlightBookingClassListNl.getLength(); i++) dateFlightBookingClassList.add(DateFlightBookingClass.loadFrom((Element)dateFlightBookingClassListNl.item(i)));
		
	}
	
	@Override
	public Element toXMLElement(WSHelper soap, Element addTo) {
		Element elem = soap.createElement("ns9:DateFlightLeg");
		fillXML(soap, elem);
		return elem;
	}
			
}
