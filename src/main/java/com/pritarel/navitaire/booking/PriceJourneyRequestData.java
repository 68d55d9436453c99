/*
 * Holds the input for pricing journeys: a list of PriceJourney items, a passenger count, a
 * currency code and an optional TypeOfSale. load reads them from XML with WSHelper and the nested
 * types' loadFrom methods. fillXML writes them as ns9 children in the same order under the element
 * made by toXMLElement. The accessors only read and replace the fields.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PriceJourneyRequestData extends WSObject
{
	/**
	 * The journey list and TypeOfSale are left out entirely when null, but PaxCount and
	 * CurrencyCode are always written. A null count or code therefore appears as the text "null".
	 * TypeOfSale is written through addChildNode under the name ns9:TypeOfSale.
	 */
	@Override
	public void fillXML(WSHelper helper, Element node)
	{
		if (_PriceJourneys != null)
		{
			helper.addChildArray(node, "ns9:PriceJourneys", _PriceJourneys);
		}
		helper.addChild(node, "ns9:PaxCount", String.valueOf(_PaxCount), false);
		helper.addChild(node, "ns9:CurrencyCode", String.valueOf(_CurrencyCode), false);
		if (_TypeOfSale != null)
		{
			helper.addChildNode(node, "ns9:TypeOfSale", null, _TypeOfSale);
		}
	}

	public String getCurrencyCode()
	{
		return _CurrencyCode;
	}

	public Integer getPaxCount()
	{
		return _PaxCount;
	}

	public List<PriceJourney> getPriceJourneys()
	{
		return _PriceJourneys;
	}

	public TypeOfSale getTypeOfSale()
	{
		return _TypeOfSale;
	}

	/**
	 * Each PriceJourneys child is loaded with PriceJourney.loadFrom and appended to the current
	 * list, so repeated loads accumulate. TypeOfSale is built from its own child element through
	 * TypeOfSale.loadFrom.
	 */
	protected void load(Element node) throws Exception
	{
		NodeList list = WSHelper.getElementChildren(node, "PriceJourneys");
		if (list != null)
		{
			for (int i = 0; i < list.getLength(); i++)
			{
				Element childNode = (Element) list.item(i);
				_PriceJourneys.add(PriceJourney.loadFrom(childNode));
			}
		}
		setPaxCount(WSHelper.getInteger(node, "PaxCount", false));
		setCurrencyCode(WSHelper.getString(node, "CurrencyCode", false));
		setTypeOfSale(TypeOfSale.loadFrom(WSHelper.getElement(node, "TypeOfSale")));
	}

	public void setCurrencyCode(String value)
	{
		_CurrencyCode = value;
	}

	public void setPaxCount(Integer value)
	{
		_PaxCount = value;
	}

	public void setPriceJourneys(List<PriceJourney> value)
	{
		_PriceJourneys = value;
	}

	public void setTypeOfSale(TypeOfSale value)
	{
		_TypeOfSale = value;
	}

	@Override
	public Element toXMLElement(WSHelper helper, Element parentNode)
	{
		Element node = helper.createElement("ns9:PriceJourneyRequestData");
		fillXML(helper, node);
		return node;
	}

	/**
	 * A null node gives null; otherwise a fresh instance is filled by load.
	 */
	public static PriceJourneyRequestData loadFrom(Element node) throws Exception
	{
		if (node == null)
		{
			return null;
		}

		PriceJourneyRequestData inst = new PriceJourneyRequestData();
		inst.load(node);
		return inst;
	}

	private String					_CurrencyCode;
	private Integer					_PaxCount;
	/**
	 * Initialised empty so that load can append to it directly.
	 */
	private List<PriceJourney>	_PriceJourneys	= new ArrayList<PriceJourney>();
	private TypeOfSale			_TypeOfSale;
}
