/*
 * Holds the search criteria for a flight lookup and writes them out as a request element. Values
 * come in through the setters or through load, which reads each field from a child with the same
 * local name. toXMLElement then creates the getFlightsReqData element, and fillXML appends six
 * children to it in a fixed order.
 */
package com.pritarel.navitaire.operation.servicecontracts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.Date;

import org.w3c.dom.Element;

public class GetFlightsRequest extends WSObject {
	private String _CarrierCode;
	private String _FlightNumber;
	private String _DepartureStation;
	private String _ArrivalStation;
	/**
	 * Written through helper.stringValueOf instead of String.valueOf, so WSHelper decides how the
	 * date text is formatted.
	 */
	private Date _StationDateTime;
	private Integer _HoursForward;

	public static GetFlightsRequest loadFrom(Element el) throws Exception {
		if (el == null) {
			return null;
		}
		GetFlightsRequest result = new GetFlightsRequest();
		result.load(el);
		return result;
	}

	@Override
	public void fillXML(WSHelper helper, Element targetElement) {
		// Every field is written without any check. A null String or Integer becomes the text null
		// through String.valueOf, so all six fields need values for the request to carry real
		// data.
		helper.addChild(targetElement, "ns11:CarrierCode", String.valueOf(_CarrierCode), false);
		helper.addChild(targetElement, "ns11:FlightNumber", String.valueOf(_FlightNumber), false);
		helper.addChild(targetElement, "ns11:DepartureStation", String.valueOf(_DepartureStation), false);
		helper.addChild(targetElement, "ns11:ArrivalStation", String.valueOf(_ArrivalStation), false);
		helper.addChild(targetElement, "ns11:StationDateTime", helper.stringValueOf(_StationDateTime), false);
		helper.addChild(targetElement, "ns11:HoursForward", String.valueOf(_HoursForward), false);
	}

	public String getArrivalStation() {
		return this._ArrivalStation;
	}

	public String getCarrierCode() {
		return this._CarrierCode;
	}

	public String getDepartureStation() {
		return this._DepartureStation;
	}

	public String getFlightNumber() {
		return this._FlightNumber;
	}

	public Integer getHoursForward() {
		return this._HoursForward;
	}

	public Date getStationDateTime() {
		return this._StationDateTime;
	}

	/**
	 * Each value goes straight to its setter, with no check on range or format. The date and the
	 * hour count are read through WSHelper.getDate and WSHelper.getInteger.
	 */
	protected void load(Element sourceElement) throws Exception {
		setCarrierCode(WSHelper.getString(sourceElement, "CarrierCode", false));
		setFlightNumber(WSHelper.getString(sourceElement, "FlightNumber", false));
		setDepartureStation(WSHelper.getString(sourceElement, "DepartureStation", false));
		setArrivalStation(WSHelper.getString(sourceElement, "ArrivalStation", false));
		setStationDateTime(WSHelper.getDate(sourceElement, "StationDateTime", false));
		setHoursForward(WSHelper.getInteger(sourceElement, "HoursForward", false));
	}

	public void setArrivalStation(String value) {
		this._ArrivalStation = value;
	}

	public void setCarrierCode(String value) {
		this._CarrierCode = value;
	}

	public void setDepartureStation(String value) {
		this._DepartureStation = value;
	}

	public void setFlightNumber(String value) {
		this._FlightNumber = value;
	}

	public void setHoursForward(Integer value) {
		this._HoursForward = value;
	}

	public void setStationDateTime(Date value) {
		this._StationDateTime = value;
	}

	@Override
	public Element toXMLElement(WSHelper helper, Element parentElement) {
		// The root name starts with a lowercase letter, and the root and all its children share
		// the ns11 prefix.
		Element result = helper.createElement("ns11:getFlightsReqData");
		fillXML(helper, result);
		return result;
	}
}
