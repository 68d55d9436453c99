/*
 * Represents one flight segment of a passenger: airports, countries, carrier and flight number,
 * departure and arrival times, passenger age, GUIDs, ordinal, status and a transit flag. loadFrom
 * returns null for a missing or nil element. load reads fourteen children with string, date,
 * integer and boolean getters, and fillXML writes all of them as n1: children of an n1:Segment
 * element.
 */
package com.pritarel.tma.icts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.Date;

import org.w3c.dom.Element;

public class ICTSSegment extends WSObject
{
	public String arrivalAirport;
	public String arrivalCountry;
	public Date arrivalDateTime;
	public String carrierCode;
	public String departureAirport;
	public String departureCountry;
	public Date departureDateTime;
	public Integer flightNumber;
	public Integer passengerAge;
	public String passengerGUID;
	public String segmentGUID;
	/**
	 * The defaults of 0 and false hold only for instances built directly; load overwrites both
	 * with whatever WSHelper returns for the SegmentOrdinal and Transit children.
	 */
	public Integer segmentOrdinal = 0;
	public String status;
	public Boolean transit = false;
	
	public static ICTSSegment loadFrom(Element root) throws Exception
	{
		if (root == null || WSHelper.getBooleanNS(root, "nil", true)) {
			return null;
		}
		ICTSSegment item = new ICTSSegment();
		item.load(root);
		return item;
	}
	
	protected void load(Element root) throws Exception
	{
		arrivalAirport = WSHelper.getString(root, "ArrivalAirport", false);
		arrivalCountry = WSHelper.getString(root, "ArrivalCountry", false);
		arrivalDateTime = WSHelper.getDate(root, "ArrivalDateTime", false);
		carrierCode = WSHelper.getString(root, "CarrierCode", false);
		departureAirport = WSHelper.getString(root, "DepartureAirport", false);
		departureCountry = WSHelper.getString(root, "DepartureCountry", false);
		departureDateTime = WSHelper.getDate(root, "DepartureDateTime", false);
		flightNumber = WSHelper.getInteger(root, "FlightNumber", false);
		passengerAge = WSHelper.getInteger(root, "PassengerAge", false);
		passengerGUID = WSHelper.getString(root, "PassengerGUID", false);
		segmentGUID = WSHelper.getString(root, "SegmentGUID", false);
		// The value is stored as a boxed Integer; if getInteger yields null, fillXML writes the
		// text null for it.
		segmentOrdinal = WSHelper.getInteger(root, "SegmentOrdinal", false);
		status = WSHelper.getString(root, "Status", false);
		transit = WSHelper.getBoolean(root, "Transit", false);
	}
	
	@Override
	public void fillXML(WSHelper doc, Element parent)
	{
		doc.addChild(parent, "n1:ArrivalAirport",  String.valueOf(arrivalAirport), false);
		doc.addChild(parent, "n1:ArrivalCountry",  String.valueOf(arrivalCountry), false);
		// Both date-times use doc.stringValueOf, while the other fields use String.valueOf, which
		// writes null references as the text null.
		doc.addChild(parent, "n1:ArrivalDateTime", doc.stringValueOf(arrivalDateTime), false);
		doc.addChild(parent, "n1:CarrierCode",  String.valueOf(carrierCode), false);
		doc.addChild(parent, "n1:DepartureAirport",  String.valueOf(departureAirport), false);
		doc.addChild(parent, "n1:DepartureCountry",  String.valueOf(departureCountry), false);
		doc.addChild(parent, "n1:DepartureDateTime", doc.stringValueOf(departureDateTime), false);
		doc.addChild(parent, "n1:FlightNumber",  String.valueOf(flightNumber), false);
		doc.addChild(parent, "n1:PassengerAge",  String.valueOf(passengerAge), false);
		doc.addChild(parent, "n1:PassengerGUID",  String.valueOf(passengerGUID), false);
		doc.addChild(parent, "n1:SegmentGUID",  String.valueOf(segmentGUID), false);
		doc.addChild(parent, "n1:SegmentOrdinal",  String.valueOf(segmentOrdinal), false);
		doc.addChild(parent, "n1:Status",  String.valueOf(status), false);
		// The ternary unboxes transit, so it must be non-null when fillXML runs, or a
		// NullPointerException is thrown. true becomes "true" and false becomes "false".
		doc.addChild(parent, "n1:Transit",  (transit) ? "true" : "false", false);
	}
	
	@Override
	public Element toXMLElement(WSHelper doc, Element parent)
	{
		Element root = doc.createElement("n1:Segment");
		fillXML(doc, root);
		return root;
	}
	
}
