/*
 * Maps one named payment field, a name and a value pair, to and from an ns9:PaymentField element.
 * loadFrom and load read the two strings through WSHelper, and toXMLElement with fillXML writes
 * them back.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class PaymentField extends WSObject
{
	/**
	 * The name is written before the value, and a null field becomes the text "null" through
	 * String.valueOf.
	 */
	@Override
	public void fillXML(WSHelper helper, Element node)
	{
		helper.addChild(node, "ns9:FieldName", String.valueOf(_FieldName), false);
		helper.addChild(node, "ns9:FieldValue", String.valueOf(_FieldValue), false);
	}

	public String getFieldName()
	{
		return _FieldName;
	}

	public String getFieldValue()
	{
		return _FieldValue;
	}

	protected void load(Element node) throws Exception
	{
		setFieldName(WSHelper.getString(node, "FieldName", false));
		setFieldValue(WSHelper.getString(node, "FieldValue", false));
	}

	public void setFieldName(String value)
	{
		_FieldName = value;
	}

	public void setFieldValue(String value)
	{
		_FieldValue = value;
	}

	@Override
	public Element toXMLElement(WSHelper helper, Element parentNode)
	{
		Element node = helper.createElement("ns9:PaymentField");
		fillXML(helper, node);
		return node;
	}

	/**
	 * A null node returns null. Otherwise a new instance is loaded from the node, and exceptions
	 * from load propagate.
	 */
	public static PaymentField loadFrom(Element node) throws Exception
	{
		if (node == null)
		{
			return null;
		}

		PaymentField inst = new PaymentField();
		inst.load(node);
		return inst;
	}

	private String	_FieldName;
	private String	_FieldValue;
}
