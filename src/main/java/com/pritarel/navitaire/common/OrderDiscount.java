/*
 * Converts a discount record of the web-service data contract between DOM elements and a Java
 * object holding a nested chargeable amount, a description and a nested target. Static loaders
 * create the object and fill it through load or loadNS, and toXMLElement builds an ns8-prefixed
 * element that fillXML then fills with the children.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class OrderDiscount extends WSObject {
	public ChargeableItem discount;
	public String description;
	public DiscountTarget target;		
	
	public static OrderDiscount loadFrom(Element xml) throws Exception {
		// An absent element, or one whose nil check reports true, gives null rather than an object
		// with empty fields.
		if (xml != null && !WSHelper.getBooleanNS(xml, "nil", true)) {
			OrderDiscount value = new OrderDiscount();
			value.load(xml);
			
			return value;
		} else
			return null;
	}
	
	public static OrderDiscount loadFromNS(Element xml) throws Exception {
		if (xml != null && !WSHelper.getBooleanNS(xml, "nil", true)) {
			OrderDiscount value = new OrderDiscount();
			value.loadNS(xml);
			
			return value;
		} else
			return null;
	}
	
	public void fillXML(WSHelper doc, Element xml) {
		// Nested objects are added only when set, while the description child is added on every
		// call.
		if(discount != null)
			doc.addChildNode(xml, "ns8:Discount", null, discount);
		doc.addChild(xml, "ns8:Description", String.valueOf(description), false);
		if(target != null)
			doc.addChildNode(xml, "ns8:Target", null, target);
	}
	
	protected void load(Element xml) throws Exception {
		discount = ChargeableItem.loadFrom(WSHelper.getElement(xml, "Discount"));
		description = WSHelper.getString(xml, "Description", false);
		target = DiscountTarget.loadFrom(WSHelper.getElement(xml, "Target"));
		
	}
	
	protected void loadNS(Element xml) throws Exception {
		// Only the nested children are matched by namespace URI; the description is read by local
		// name.
		discount = ChargeableItem.loadFromNS(WSHelper.getElementNS(xml, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "Discount"));
		description = WSHelper.getStringNS(xml, "Description", false);
		target = DiscountTarget.loadFromNS(WSHelper.getElementNS(xml, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "Target"));
		
	}
	
	public Element toXMLElement(WSHelper doc, Element parentXML) {
		Element xml = doc.createElement("ns8:OrderDiscount");
		fillXML(doc, xml);
		
		return xml;
	}
}
