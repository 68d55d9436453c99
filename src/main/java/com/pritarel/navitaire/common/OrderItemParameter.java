/*
 * Maps one order item parameter, made of a code, its description and a value, between a DOM
 * element and Java fields. The static loadFrom and loadFromNS factories return null for an absent
 * or nil-flagged element, and otherwise fill a new instance through load or loadNS. Those two
 * differ only in using the plain or the NS getters of WSHelper. For output, toXMLElement creates
 * the wrapping element and hands it to fillXML, which writes the three fields as children.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class OrderItemParameter extends WSObject {

	public String parameterCode;
	public String parameterDescription;
	public String value;

	public OrderItemParameter() {
		super();
	}

	public static OrderItemParameter loadFrom(org.w3c.dom.Element xmlElement)
			throws Exception {
		// Null comes back both when no element is given and when the nil check on the element is
		// true, so callers must handle a null result.
		if (xmlElement == null
				|| WSHelper.getBooleanNS(xmlElement, "nil", true))
			return null;
		OrderItemParameter objOrderItemParameter = new OrderItemParameter();
		objOrderItemParameter.load(xmlElement);
		return objOrderItemParameter;
	}

	public static OrderItemParameter loadFromNS(org.w3c.dom.Element xmlElement)
			throws Exception {
		if (xmlElement == null
				|| WSHelper.getBooleanNS(xmlElement, "nil", true))
			return null;
		OrderItemParameter objOrderItemParameter = new OrderItemParameter();
		objOrderItemParameter.loadNS(xmlElement);
		return objOrderItemParameter;
	}

	public void fillXML(WSHelper helper,
			org.w3c.dom.Element xmlRootElement) {
		// String.valueOf turns a null field into the text null, and that text is what addChild
		// then receives.
		helper.addChild(xmlRootElement, "ns8:ParameterCode",
				String.valueOf(this.parameterCode), false);
		helper.addChild(xmlRootElement, "ns8:ParameterDescription",
				String.valueOf(this.parameterDescription), false);
		helper.addChild(xmlRootElement, "ns8:Value",
				String.valueOf(this.value), false);
	}

	protected void load(org.w3c.dom.Element xmlElement) throws Exception {
		this.parameterCode = WSHelper.getString(xmlElement, "ParameterCode",
				false);
		this.parameterDescription = WSHelper.getString(xmlElement,
				"ParameterDescription", false);
		this.value = WSHelper.getString(xmlElement, "Value", false);
	}

	protected void loadNS(org.w3c.dom.Element xmlElement) throws Exception {
		this.parameterCode = WSHelper.getStringNS(xmlElement, "ParameterCode",
				false);
		this.parameterDescription = WSHelper.getStringNS(xmlElement,
				"ParameterDescription", false);
		this.value = WSHelper.getStringNS(xmlElement, "Value", false);
	}

	public org.w3c.dom.Element toXMLElement(WSHelper helper,
			org.w3c.dom.Element xmlParentElement) {
		org.w3c.dom.Element xmlRootElement = helper
				.createElement("ns8:OrderItemParameter");
		this.fillXML(helper, xmlRootElement);
		return xmlRootElement;
	}

}
