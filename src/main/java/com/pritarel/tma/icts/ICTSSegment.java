package com.pritarel.tma.icts;

import com.pritarel.b.f.h;
import com.pritarel.b.f.j;

import java.util.Date;

import org.w3c.dom.Element;

public class ICTSSegment extends j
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
	 * These defaults hold only until load runs, which overwrites both with whatever the
	 * SegmentOrdinal and Transit lookups return.
	 */
	public Integer segmentOrdinal = 0;
	public String status;
	public Boolean transit = false;
	
	/**
	 * A nil element gives null, and ICTSPassenger keeps that as a null entry in its segments list.
	 */
	public static ICTSSegment loadFrom(Element root)
	{
		if (root == null || h.b(root, "nil", true)) {
			return null;
		}
		ICTSSegment item = new ICTSSegment();
		item.load(root);
		return item;
	}
	
	protected void load(Element root)
	{
		arrivalAirport = h.e(root, "ArrivalAirport", false);
		arrivalCountry = h.e(root, "ArrivalCountry", false);
		arrivalDateTime = h.g(root, "ArrivalDateTime", false);
		carrierCode = h.e(root, "CarrierCode", false);
		departureAirport = h.e(root, "DepartureAirport", false);
		departureCountry = h.e(root, "DepartureCountry", false);
		departureDateTime = h.g(root, "DepartureDateTime", false);
		flightNumber = h.k(root, "FlightNumber", false);
		passengerAge = h.k(root, "PassengerAge", false);
		passengerGUID = h.e(root, "PassengerGUID", false);
		segmentGUID = h.e(root, "SegmentGUID", false);
		segmentOrdinal = h.k(root, "SegmentOrdinal", false);
		status = h.e(root, "Status", false);
		transit = h.f(root, "Transit", false);
	}
	
	@Override
	public void fillXML(h doc, Element parent)
	{
		doc.a(parent, "n1:ArrivalAirport",  String.valueOf(arrivalAirport), false);
		doc.a(parent, "n1:ArrivalCountry",  String.valueOf(arrivalCountry), false);
		doc.a(parent, "n1:ArrivalDateTime", doc.a(arrivalDateTime), false);
		doc.a(parent, "n1:CarrierCode",  String.valueOf(carrierCode), false);
		doc.a(parent, "n1:DepartureAirport",  String.valueOf(departureAirport), false);
		doc.a(parent, "n1:DepartureCountry",  String.valueOf(departureCountry), false);
		doc.a(parent, "n1:DepartureDateTime", doc.a(departureDateTime), false);
		// flightNumber, passengerAge and segmentOrdinal become the text "null" when unset, via
		// String.valueOf.
		doc.a(parent, "n1:FlightNumber",  String.valueOf(flightNumber), false);
		doc.a(parent, "n1:PassengerAge",  String.valueOf(passengerAge), false);
		doc.a(parent, "n1:PassengerGUID",  String.valueOf(passengerGUID), false);
		doc.a(parent, "n1:SegmentGUID",  String.valueOf(segmentGUID), false);
		doc.a(parent, "n1:SegmentOrdinal",  String.valueOf(segmentOrdinal), false);
		doc.a(parent, "n1:Status",  String.valueOf(status), false);
		// transit is unboxed here, so it must not be null when fillXML runs; it is written as the
		// literal text "true" or "false".
		doc.a(parent, "n1:Transit",  (transit) ? "true" : "false", false);
	}
	
	@Override
	public Element toXMLElement(h doc, Element parent)
	{
		Element root = doc.a("n1:Segment");
		fillXML(doc, root);
		return root;
	}
	
}
