/*
 * Converts an order item location between DOM elements and a Java object. It holds a sequence
 * number, a location code, a description, a usage date and a UTC offset. There are no nested
 * objects: each loader fills every field directly, and fillXML adds all five children in the same
 * order that load reads them.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.Date;

import org.w3c.dom.Element;

public class OrderItemLocation extends WSObject {
	public Integer locationSequence;
	public String locationCode;
	public String description;
	public Date usageDate;
	/**
	 * The offset is a Float, so text such as 5.5 loads and writes back as 5.5.
	 */
	public Float utcOffset;		
	
	public static OrderItemLocation loadFrom(Element xml) throws Exception {
		// Null or nil input gives null.
		if (xml != null && !WSHelper.getBooleanNS(xml, "nil", true)) {
			OrderItemLocation value = new OrderItemLocation();
			value.load(xml);
			
			return value;
		} else
			return null;
	}
	
	public static OrderItemLocation loadFromNS(Element xml) throws Exception {
		if (xml != null && !WSHelper.getBooleanNS(xml, "nil", true)) {
			OrderItemLocation value = new OrderItemLocation();
			value.loadNS(xml);
			
			return value;
		} else
			return null;
	}
	
	public void fillXML(WSHelper doc, Element xml) {
		doc.addChild(xml, "ns8:LocationSequence", String.valueOf(locationSequence), false);
		doc.addChild(xml, "ns8:LocationCode", String.valueOf(locationCode), false);
		doc.addChild(xml, "ns8:Description", String.valueOf(description), false);
		// The date goes through the helper's stringValueOf, while the other four fields use
		// String.valueOf.
		doc.addChild(xml, "ns8:UsageDate", doc.stringValueOf(usageDate), false);
		doc.addChild(xml, "ns8:UtcOffset", String.valueOf(utcOffset), false);
	}
	
	protected void load(Element xml) throws Exception {
		locationSequence = WSHelper.getInteger(xml, "LocationSequence", false);
		locationCode = WSHelper.getString(xml, "LocationCode", false);
		description = WSHelper.getString(xml, "Description", false);
		usageDate = WSHelper.getDate(xml, "UsageDate", false);
		utcOffset = WSHelper.getFloat(xml, "UtcOffset", false);
		
	}
	
	protected void loadNS(Element xml) throws Exception {
		locationSequence = WSHelper.getIntegerNS(xml, "LocationSequence", false);
		locationCode = WSHelper.getStringNS(xml, "LocationCode", false);
		description = WSHelper.getStringNS(xml, "Description", false);
		usageDate = WSHelper.getDateNS(xml, "UsageDate", false);
		utcOffset = WSHelper.getFloatNS(xml, "UtcOffset", false);
		
	}
	
	public Element toXMLElement(WSHelper doc, Element parentXML) {
		Element xml = doc.createElement("ns8:OrderItemLocation");
		fillXML(doc, xml);
		
		return xml;
	}
}
