/*
 * Describes a point of sale, made up of agent, organization, domain and location codes, on top of
 * what StateMessage holds. On both paths the superclass part is handled before these four codes.
 * load calls super.load before reading the codes, and fillXML calls super.fillXML before appending
 * them. toXMLElement wraps the result in an ns8:PointOfSale element.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;

public class PointOfSale extends StateMessage
{
	/**
	 * Because super.fillXML runs first, any children StateMessage writes come before AgentCode in
	 * the element. The codes follow in the order agent, organization, domain, location, and a null
	 * code becomes the text "null".
	 */
	@Override
	public void fillXML(WSHelper helper, Element node)
	{
		super.fillXML(helper, node);
		helper.addChild(node, "ns8:AgentCode", String.valueOf(_AgentCode), false);
		helper.addChild(node, "ns8:OrganizationCode", String.valueOf(_OrganizationCode), false);
		helper.addChild(node, "ns8:DomainCode", String.valueOf(_DomainCode), false);
		helper.addChild(node, "ns8:LocationCode", String.valueOf(_LocationCode), false);
	}

	public String getAgentCode()
	{
		return _AgentCode;
	}

	public String getDomainCode()
	{
		return _DomainCode;
	}

	public String getLocationCode()
	{
		return _LocationCode;
	}

	public String getOrganizationCode()
	{
		return _OrganizationCode;
	}

	/**
	 * The superclass is loaded first from the same node, then each code is read by name and stored
	 * through its setter.
	 */
	protected void load(Element node) throws Exception
	{
		super.load(node);
		setAgentCode(WSHelper.getString(node, "AgentCode", false));
		setOrganizationCode(WSHelper.getString(node, "OrganizationCode", false));
		setDomainCode(WSHelper.getString(node, "DomainCode", false));
		setLocationCode(WSHelper.getString(node, "LocationCode", false));
	}

	public void setAgentCode(String value)
	{
		_AgentCode = value;
	}

	public void setDomainCode(String value)
	{
		_DomainCode = value;
	}

	public void setLocationCode(String value)
	{
		_LocationCode = value;
	}

	public void setOrganizationCode(String value)
	{
		_OrganizationCode = value;
	}

	/**
	 * parentNode is not used; the element is created, filled, and returned.
	 */
	@Override
	public Element toXMLElement(WSHelper helper, Element parentNode)
	{
		Element node = helper.createElement("ns8:PointOfSale");
		fillXML(helper, node);
		return node;
	}

	/**
	 * A null node yields null. Otherwise a new PointOfSale is loaded, superclass fields included.
	 */
	public static PointOfSale loadFrom(Element node) throws Exception
	{
		if (node == null)
		{
			return null;
		}

		PointOfSale inst = new PointOfSale();
		inst.load(node);
		return inst;
	}

	private String	_AgentCode;
	private String	_DomainCode;
	private String	_LocationCode;
	private String	_OrganizationCode;
}
