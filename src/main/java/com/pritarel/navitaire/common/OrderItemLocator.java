/*
 * Converts a reference to one item of an order, made of an order id, an item sequence, a system
 * code and a locator string, between DOM elements and a Java object. The static loaders return a
 * filled instance or null, and toXMLElement wraps the four children added by fillXML in an
 * ns8:OrderItemLocator element.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class OrderItemLocator extends WSObject {
	public String orderId;
	public Integer itemSequence;
	public String systemCode;
	public String locator;		
	
	public static OrderItemLocator loadFrom(Element xml) throws Exception {
		// An absent or nil element gives null rather than a locator with empty fields.
		if (xml != null && !WSHelper.getBooleanNS(xml, "nil", true)) {
			OrderItemLocator value = new OrderItemLocator();
			value.load(xml);
			
			return value;
		} else
			return null;
	}
	
	public static OrderItemLocator loadFromNS(Element xml) throws Exception {
		if (xml != null && !WSHelper.getBooleanNS(xml, "nil", true)) {
			OrderItemLocator value = new OrderItemLocator();
			value.loadNS(xml);
			
			return value;
		} else
			return null;
	}
	
	public void fillXML(WSHelper doc, Element xml) {
		// All four children are added on every call, whether or not the field is set, in the same
		// order that load reads them.
		doc.addChild(xml, "ns8:OrderId", String.valueOf(orderId), false);
		doc.addChild(xml, "ns8:ItemSequence", String.valueOf(itemSequence), false);
		doc.addChild(xml, "ns8:SystemCode", String.valueOf(systemCode), false);
		doc.addChild(xml, "ns8:Locator", String.valueOf(locator), false);
	}
	
	protected void load(Element xml) throws Exception {
		orderId = WSHelper.getString(xml, "OrderId", false);
		itemSequence = WSHelper.getInteger(xml, "ItemSequence", false);
		systemCode = WSHelper.getString(xml, "SystemCode", false);
		locator = WSHelper.getString(xml, "Locator", false);
		
	}
	
	protected void loadNS(Element xml) throws Exception {
		orderId = WSHelper.getStringNS(xml, "OrderId", false);
		itemSequence = WSHelper.getIntegerNS(xml, "ItemSequence", false);
		systemCode = WSHelper.getStringNS(xml, "SystemCode", false);
		locator = WSHelper.getStringNS(xml, "Locator", false);
		
	}
	
	public Element toXMLElement(WSHelper doc, Element parentXML) {
		Element xml = doc.createElement("ns8:OrderItemLocator");
		fillXML(doc, xml);
		
		return xml;
	}
}
