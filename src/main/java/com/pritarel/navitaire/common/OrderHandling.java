/*
 * Converts an order's handling data, a chargeable handling amount and an optional OrderDiscount,
 * between DOM elements and a Java object. Loading recurses into the ChargeableItem and
 * OrderDiscount loaders, and writing hands each nested object to the helper to serialize under its
 * own ns8 element name.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class OrderHandling extends WSObject {
	public ChargeableItem handlingCharge;
	public OrderDiscount orderDiscount;		
	
	public static OrderHandling loadFrom(Element xml) throws Exception {
		// Null or nil input gives null rather than an object with unset fields.
		if (xml != null && !WSHelper.getBooleanNS(xml, "nil", true)) {
			OrderHandling value = new OrderHandling();
			value.load(xml);
			
			return value;
		} else
			return null;
	}
	
	public static OrderHandling loadFromNS(Element xml) throws Exception {
		if (xml != null && !WSHelper.getBooleanNS(xml, "nil", true)) {
			OrderHandling value = new OrderHandling();
			value.loadNS(xml);
			
			return value;
		} else
			return null;
	}
	
	public void fillXML(WSHelper doc, Element xml) {
		// Both children are optional, so a null field adds no element, and an object with neither
		// field set produces an empty wrapper.
		if(handlingCharge != null)
			doc.addChildNode(xml, "ns8:HandlingCharge", null, handlingCharge);
		if(orderDiscount != null)
			doc.addChildNode(xml, "ns8:OrderDiscount", null, orderDiscount);
	}
	
	protected void load(Element xml) throws Exception {
		handlingCharge = ChargeableItem.loadFrom(WSHelper.getElement(xml, "HandlingCharge"));
		orderDiscount = OrderDiscount.loadFrom(WSHelper.getElement(xml, "OrderDiscount"));
		
	}
	
	protected void loadNS(Element xml) throws Exception {
		// Lookups pass the Common data-contract namespace URI, unlike load, which passes none.
		handlingCharge = ChargeableItem.loadFromNS(WSHelper.getElementNS(xml, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "HandlingCharge"));
		orderDiscount = OrderDiscount.loadFromNS(WSHelper.getElementNS(xml, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "OrderDiscount"));
		
	}
	
	public Element toXMLElement(WSHelper doc, Element parentXML) {
		Element xml = doc.createElement("ns8:OrderHandling");
		fillXML(doc, xml);
		
		return xml;
	}
}
