/*
 * Holds one payment validation error, made up of a type, a description and the attribute it
 * concerns. load reads these three strings from XML through WSHelper, and fillXML writes them as
 * ns9 children inside the element made by toXMLElement. The accessors only get and set the three
 * private fields.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class PaymentValidationError extends WSObject
{
	/**
	 * Children go out in the order ErrorType, ErrorDescription, AttributeName. Any null field is
	 * written as the text "null".
	 */
	@Override
	public void fillXML(WSHelper helper, Element node)
	{
		helper.addChild(node, "ns9:ErrorType", String.valueOf(_ErrorType), false);
		helper.addChild(node, "ns9:ErrorDescription", String.valueOf(_ErrorDescription), false);
		helper.addChild(node, "ns9:AttributeName", String.valueOf(_AttributeName), false);
	}

	public String getAttributeName()
	{
		return _AttributeName;
	}

	public String getErrorDescription()
	{
		return _ErrorDescription;
	}

	public String getErrorType()
	{
		return _ErrorType;
	}

	/**
	 * The three names read here match the local names fillXML writes, so a written error can be
	 * read back into the same fields.
	 */
	protected void load(Element node) throws Exception
	{
		setErrorType(WSHelper.getString(node, "ErrorType", false));
		setErrorDescription(WSHelper.getString(node, "ErrorDescription", false));
		setAttributeName(WSHelper.getString(node, "AttributeName", false));
	}

	public void setAttributeName(String value)
	{
		_AttributeName = value;
	}

	public void setErrorDescription(String value)
	{
		_ErrorDescription = value;
	}

	public void setErrorType(String value)
	{
		_ErrorType = value;
	}

	@Override
	public Element toXMLElement(WSHelper helper, Element parentNode)
	{
		Element node = helper.createElement("ns9:PaymentValidationError");
		fillXML(helper, node);
		return node;
	}

	/**
	 * A null node gives null. Otherwise a new instance is filled by load.
	 */
	public static PaymentValidationError loadFrom(Element node) throws Exception
	{
		if (node == null)
		{
			return null;
		}

		PaymentValidationError inst = new PaymentValidationError();
		inst.load(node);
		return inst;
	}

	private String	_AttributeName;
	private String	_ErrorDescription;
	private String	_ErrorType;
}
