/*
 * Holds a SKU style code, a detail code and a description for an order item, and converts them
 * between DOM elements and fields. The loadFrom and loadFromNS factories differ only in whether
 * load or loadNS reads the three strings. Both return null for a missing or nil element.
 * toXMLElement creates the wrapping element and fills it through fillXML.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class OrderItemSkuDetail extends WSObject {

	public String skuStyleCode;
	public String skuDetailCode;
	public String description;

	public OrderItemSkuDetail() {
		super();
	}

	public static OrderItemSkuDetail loadFrom(org.w3c.dom.Element xmlElement)
			throws Exception {
		// A nil-flagged element is treated the same as a missing one and yields null.
		if (xmlElement == null
				|| WSHelper.getBooleanNS(xmlElement, "nil", true))
			return null;
		OrderItemSkuDetail objOrderItemSkuDetail = new OrderItemSkuDetail();
		objOrderItemSkuDetail.load(xmlElement);
		return objOrderItemSkuDetail;
	}

	public static OrderItemSkuDetail loadFromNS(org.w3c.dom.Element xmlElement)
			throws Exception {
		if (xmlElement == null
				|| WSHelper.getBooleanNS(xmlElement, "nil", true))
			return null;
		OrderItemSkuDetail objOrderItemSkuDetail = new OrderItemSkuDetail();
		objOrderItemSkuDetail.loadNS(xmlElement);
		return objOrderItemSkuDetail;
	}

	public void fillXML(WSHelper helper,
			org.w3c.dom.Element xmlRootElement) {
		// Each field is written even when unset, in which case String.valueOf passes the text null
		// to addChild.
		helper.addChild(xmlRootElement, "ns8:SkuStyleCode",
				String.valueOf(this.skuStyleCode), false);
		helper.addChild(xmlRootElement, "ns8:SkuDetailCode",
				String.valueOf(this.skuDetailCode), false);
		helper.addChild(xmlRootElement, "ns8:Description",
				String.valueOf(this.description), false);
	}

	protected void load(org.w3c.dom.Element xmlElement) throws Exception {
		this.skuStyleCode = WSHelper.getString(xmlElement, "SkuStyleCode", false);
		this.skuDetailCode = WSHelper.getString(xmlElement, "SkuDetailCode",
				false);
		this.description = WSHelper.getString(xmlElement, "Description", false);
	}
	
	protected void loadNS(org.w3c.dom.Element xmlElement) throws Exception {
		this.skuStyleCode = WSHelper.getStringNS(xmlElement, "SkuStyleCode",
				false);
		this.skuDetailCode = WSHelper.getStringNS(xmlElement, "SkuDetailCode",
				false);
		this.description = WSHelper.getStringNS(xmlElement, "Description",
				false);
	}

	public org.w3c.dom.Element toXMLElement(WSHelper helper,
			org.w3c.dom.Element xmlParentElement) {
		// The element is filled by fillXML before being returned.
		org.w3c.dom.Element xmlRootElement = helper
				.createElement("ns8:OrderItemSkuDetail");
		this.fillXML(helper, xmlRootElement);
		return xmlRootElement;
	}

}
