/*
 * Carries one low-fare result: fare, taxes and fees, and point amounts, Sta and Std, an available
 * count, and three nested lists of legs, alternate low fares and per-stay fares. load reads the
 * scalar fields first, then fills each list from its named child element through the item class's
 * loadFrom. fillXML writes the same values in the same order and skips any list that is null.
 * toXMLElement wraps that output in a DateFlightLowFare element.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DateFlightLowFare extends WSObject {

	public BigDecimal fareAmount;
	public BigDecimal taxesAndFeesAmount;
	public Date sta;
	public Date std;
	public BigDecimal farePointAmount;
	public Short availableCount;
	/**
	 * All three lists start empty and load only appends to them, so loading the same object twice
	 * doubles their contents.
	 */
	public List<DateFlightLeg> dateFlightLegList = new ArrayList<DateFlightLeg>();
	public List<AlternateLowFare> alternateLowFareList =  new ArrayList<AlternateLowFare>(); 
	public List<DateFlightFares> dateFlightFaresList =  new ArrayList<DateFlightFares>(); 

	public static DateFlightLowFare loadFrom(Element wee) throws Exception {
	    if (wee == null || WSHelper.getBooleanNS(wee,"nil", true)) return null;

	    DateFlightLowFare obj = new DateFlightLowFare();
		obj.load(wee);
	    return obj;
	}

	@Override
	public void fillXML(WSHelper soap, Element addTo) {
		
		soap.addChild(addTo, "ns9:FareAmount", String.valueOf(fareAmount), false);
		soap.addChild(addTo, "ns9:TaxesAndFeesAmount", String.valueOf(taxesAndFeesAmount), false);
		// Sta and Std use soap.stringValueOf, while the numbers use String.valueOf, which writes
		// "null" for an unset value.
		soap.addChild(addTo, "ns9:Sta", soap.stringValueOf(sta), false);
		soap.addChild(addTo, "ns9:Std", soap.stringValueOf(std), false);
		soap.addChild(addTo, "ns9:FarePointAmount", String.valueOf(farePointAmount), false);
		soap.addChild(addTo, "ns9:AvailableCount", String.valueOf(availableCount), false);
		if(dateFlightLegList != null) soap.addChildArray(addTo, "ns9:DateFlightLegList", dateFlightLegList);
		if(alternateLowFareList != null) soap.addChildArray(addTo, "ns9:AlternateLowFareList", alternateLowFareList);
		if(dateFlightFaresList != null) soap.addChildArray(addTo, "ns9:DateFlightFaresList", dateFlightFaresList);

	}
	
	protected void load(Element wee) throws Exception {
		fareAmount = WSHelper.getBigDecimal(wee, "FareAmount", false);
		taxesAndFeesAmount = WSHelper.getBigDecimal(wee, "TaxesAndFeesAmount", false);
		sta = WSHelper.getDate(wee, "Sta", false);
		std = WSHelper.getDate(wee, "Std", false);
		farePointAmount = WSHelper.getBigDecimal(wee, "FarePointAmount", false);
		availableCount = WSHelper.getShort(wee, "AvailableCount", false);
		NodeList dateFlightLegListNl = WSHelper.getElementChildren(wee, "DateFlightLegList");
		// Each loop casts its items to Element and keeps any null that loadFrom returns for a nil
		// item, so list entries can be null.
		if(dateFlightLegListNl !=null) for(int i = 0; i < dateFlightLegListNl.getLength(); i++) dateFlightLegList.add(DateFlightLeg.loadFrom((Element)dateFlightLegListNl.item(i)));
		NodeList alternateLowFareListNl = WSHelper.getElementChildren(wee, "AlternateLowFareList"); 
		if(alternateLowFareListNl !=null) for(int i=0;i<alternateLowFareListNl.getLength();i++) alternateLowFareList.add(AlternateLowFare.loadFrom((Element)alternateLowFareListNl.item(i)));
		NodeList dateFlightFaresListNl = WSHelper.getElementChildren(wee, "DateFlightFaresList"); 
		// When getElementChildren returns null, the list stays empty and the load goes on without
		// failing.
		if(dateFlightFaresListNl !=null) for(int i=0;i<dateFlightFaresListNl.getLength();i++) dateFlightFaresList.add(DateFlightFares.loadFrom((Element)dateFlightFaresListNl.item(i))); 

	}
	
	@Override
	public Element toXMLElement(WSHelper soap, Element addTo) {
		Element elem = soap.createElement("ns9:DateFlightLowFare");
		fillXML(soap, elem);
		return elem;
	}
			
}
