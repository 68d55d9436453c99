/*
 * Converts an order item's address between DOM elements and a Java object. The address has
 * external and internal country and state codes, coordinates, two street lines, city, postal code,
 * a description and three phone numbers. All fields are flat values with no nested objects.
 * loadFrom and loadFromNS create the instance and fill every field through load or loadNS, and
 * toXMLElement wraps what fillXML adds in an ns8:OrderItemAddress element.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.math.BigDecimal;

import org.w3c.dom.Element;

public class OrderItemAddress extends WSObject {
	public String externalCountryCode;
	public String externalStateCode;
	/**
	 * BigDecimal holds a decimal value without binary floating-point rounding, so a coordinate
	 * such as 12.345678 is kept exactly as a decimal.
	 */
	public BigDecimal longitude;
	public BigDecimal latitude;
	public String description;
	public String countryCode;
	public String address1;
	public String address2;
	public String city;
	public String stateCode;
	public String zipCode;
	public String phoneHome;
	public String phoneFax;
	public String phoneWork;		
	
	public static OrderItemAddress loadFrom(Element xml) throws Exception {
		// A null or nil element gives null instead of an address whose fields are all unset.
		if (xml != null && !WSHelper.getBooleanNS(xml, "nil", true)) {
			OrderItemAddress value = new OrderItemAddress();
			value.load(xml);
			
			return value;
		} else
			return null;
	}
	
	public static OrderItemAddress loadFromNS(Element xml) throws Exception {
		if (xml != null && !WSHelper.getBooleanNS(xml, "nil", true)) {
			OrderItemAddress value = new OrderItemAddress();
			value.loadNS(xml);
			
			return value;
		} else
			return null;
	}
	
	public void fillXML(WSHelper doc, Element xml) {
		// Every field is added on each call, set or not, in a fixed order that matches the order
		// of reads in load and loadNS.
		doc.addChild(xml, "ns8:ExternalCountryCode", String.valueOf(externalCountryCode), false);
		doc.addChild(xml, "ns8:ExternalStateCode", String.valueOf(externalStateCode), false);
		// String.valueOf on a BigDecimal uses its toString, which switches to exponent form for
		// small scales, for example 0.0000001 is written as 1E-7.
		doc.addChild(xml, "ns8:Longitude", String.valueOf(longitude), false);
		doc.addChild(xml, "ns8:Latitude", String.valueOf(latitude), false);
		doc.addChild(xml, "ns8:Description", String.valueOf(description), false);
		doc.addChild(xml, "ns8:CountryCode", String.valueOf(countryCode), false);
		doc.addChild(xml, "ns8:Address1", String.valueOf(address1), false);
		doc.addChild(xml, "ns8:Address2", String.valueOf(address2), false);
		doc.addChild(xml, "ns8:City", String.valueOf(city), false);
		doc.addChild(xml, "ns8:StateCode", String.valueOf(stateCode), false);
		doc.addChild(xml, "ns8:ZipCode", String.valueOf(zipCode), false);
		doc.addChild(xml, "ns8:PhoneHome", String.valueOf(phoneHome), false);
		doc.addChild(xml, "ns8:PhoneFax", String.valueOf(phoneFax), false);
		doc.addChild(xml, "ns8:PhoneWork", String.valueOf(phoneWork), false);
	}
	
	protected void load(Element xml) throws Exception {
		externalCountryCode = WSHelper.getString(xml, "ExternalCountryCode", false);
		externalStateCode = WSHelper.getString(xml, "ExternalStateCode", false);
		longitude = WSHelper.getBigDecimal(xml, "Longitude", false);
		latitude = WSHelper.getBigDecimal(xml, "Latitude", false);
		description = WSHelper.getString(xml, "Description", false);
		countryCode = WSHelper.getString(xml, "CountryCode", false);
		address1 = WSHelper.getString(xml, "Address1", false);
		address2 = WSHelper.getString(xml, "Address2", false);
		city = WSHelper.getString(xml, "City", false);
		stateCode = WSHelper.getString(xml, "StateCode", false);
		zipCode = WSHelper.getString(xml, "ZipCode", false);
		phoneHome = WSHelper.getString(xml, "PhoneHome", false);
		phoneFax = WSHelper.getString(xml, "PhoneFax", false);
		phoneWork = WSHelper.getString(xml, "PhoneWork", false);
		
	}
	
	protected void loadNS(Element xml) throws Exception {
		externalCountryCode = WSHelper.getStringNS(xml, "ExternalCountryCode", false);
		externalStateCode = WSHelper.getStringNS(xml, "ExternalStateCode", false);
		// The NS readers receive only a local name and no namespace URI for each flat field.
		longitude = WSHelper.getBigDecimalNS(xml, "Longitude", false);
		latitude = WSHelper.getBigDecimalNS(xml, "Latitude", false);
		description = WSHelper.getStringNS(xml, "Description", false);
		countryCode = WSHelper.getStringNS(xml, "CountryCode", false);
		address1 = WSHelper.getStringNS(xml, "Address1", false);
		address2 = WSHelper.getStringNS(xml, "Address2", false);
		city = WSHelper.getStringNS(xml, "City", false);
		stateCode = WSHelper.getStringNS(xml, "StateCode", false);
		zipCode = WSHelper.getStringNS(xml, "ZipCode", false);
		phoneHome = WSHelper.getStringNS(xml, "PhoneHome", false);
		phoneFax = WSHelper.getStringNS(xml, "PhoneFax", false);
		phoneWork = WSHelper.getStringNS(xml, "PhoneWork", false);
		
	}
	
	public Element toXMLElement(WSHelper doc, Element parentXML) {
		Element xml = doc.createElement("ns8:OrderItemAddress");
		fillXML(doc, xml);
		
		return xml;
	}
}
