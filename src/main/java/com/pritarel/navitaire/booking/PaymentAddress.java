/*
 * Carries a payment's postal address between Java objects and ns9-prefixed SOAP XML. loadFrom
 * creates an instance and load reads nine child values through WSHelper into the private fields
 * via their setters. For output, toXMLElement creates an ns9:PaymentAddress element and fillXML
 * appends the same nine values as children. The getters and setters do nothing beyond reading and
 * writing the fields.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class PaymentAddress extends WSObject
{
	/**
	 * Children are appended in a fixed order, PaymentID first and CountryCode last. String.valueOf
	 * turns the Long and each String into text, so a field left null is written as the text "null"
	 * rather than being omitted.
	 */
	@Override
	public void fillXML(WSHelper helper, Element node)
	{
		helper.addChild(node, "ns9:PaymentID", String.valueOf(_PaymentID), false);
		helper.addChild(node, "ns9:CompanyName", String.valueOf(_CompanyName), false);
		helper.addChild(node, "ns9:AddressLine1", String.valueOf(_AddressLine1), false);
		helper.addChild(node, "ns9:AddressLine2", String.valueOf(_AddressLine2), false);
		helper.addChild(node, "ns9:AddressLine3", String.valueOf(_AddressLine3), false);
		helper.addChild(node, "ns9:City", String.valueOf(_City), false);
		helper.addChild(node, "ns9:ProvinceState", String.valueOf(_ProvinceState), false);
		helper.addChild(node, "ns9:PostalCode", String.valueOf(_PostalCode), false);
		helper.addChild(node, "ns9:CountryCode", String.valueOf(_CountryCode), false);
	}

	public String getAddressLine1()
	{
		return _AddressLine1;
	}

	public String getAddressLine2()
	{
		return _AddressLine2;
	}

	public String getAddressLine3()
	{
		return _AddressLine3;
	}

	public String getCity()
	{
		return _City;
	}

	public String getCompanyName()
	{
		return _CompanyName;
	}

	public String getCountryCode()
	{
		return _CountryCode;
	}

	public Long getPaymentID()
	{
		return _PaymentID;
	}

	public String getPostalCode()
	{
		return _PostalCode;
	}

	public String getProvinceState()
	{
		return _ProvinceState;
	}

	/**
	 * PaymentID is read as a Long and the other eight values as strings, each passing false as the
	 * last argument, the same flag fillXML passes when writing.
	 */
	protected void load(Element node) throws Exception
	{
		setPaymentID(WSHelper.getLong(node, "PaymentID", false));
		setCompanyName(WSHelper.getString(node, "CompanyName", false));
		setAddressLine1(WSHelper.getString(node, "AddressLine1", false));
		setAddressLine2(WSHelper.getString(node, "AddressLine2", false));
		setAddressLine3(WSHelper.getString(node, "AddressLine3", false));
		setCity(WSHelper.getString(node, "City", false));
		setProvinceState(WSHelper.getString(node, "ProvinceState", false));
		setPostalCode(WSHelper.getString(node, "PostalCode", false));
		setCountryCode(WSHelper.getString(node, "CountryCode", false));
	}

	public void setAddressLine1(String value)
	{
		_AddressLine1 = value;
	}

	public void setAddressLine2(String value)
	{
		_AddressLine2 = value;
	}

	public void setAddressLine3(String value)
	{
		_AddressLine3 = value;
	}

	public void setCity(String value)
	{
		_City = value;
	}

	public void setCompanyName(String value)
	{
		_CompanyName = value;
	}

	public void setCountryCode(String value)
	{
		_CountryCode = value;
	}

	public void setPaymentID(Long value)
	{
		_PaymentID = value;
	}

	public void setPostalCode(String value)
	{
		_PostalCode = value;
	}

	public void setProvinceState(String value)
	{
		_ProvinceState = value;
	}

	/**
	 * parentNode is not used here; the new element is filled by fillXML and handed back to the
	 * caller.
	 */
	@Override
	public Element toXMLElement(WSHelper helper, Element parentNode)
	{
		Element node = helper.createElement("ns9:PaymentAddress");
		fillXML(helper, node);
		return node;
	}

	/**
	 * A null node yields null instead of an empty instance. Otherwise a fresh object is filled by
	 * load, and any exception from load propagates to the caller.
	 */
	public static PaymentAddress loadFrom(Element node) throws Exception
	{
		if (node == null)
		{
			return null;
		}

		PaymentAddress inst = new PaymentAddress();
		inst.load(node);
		return inst;
	}

	private String		_AddressLine1;
	private String		_AddressLine2;
	private String		_AddressLine3;
	private String		_City;
	private String		_CompanyName;
	private String		_CountryCode;
	private Long			_PaymentID;
	private String		_PostalCode;
	private String		_ProvinceState;
}
