/*
 * Groups the price segments of one journey under an ns9:PriceJourney element, along with whatever
 * StateMessage carries. load and fillXML each handle the superclass part first, then the Segments
 * list.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PriceJourney extends StateMessage
{
	@Override
	public void fillXML(WSHelper helper, Element node)
	{
		// The Segments child is added only when the list is not null. An empty list is still
		// passed to addChildArray.
		super.fillXML(helper, node);
		if (_Segments != null)
		{
			helper.addChildArray(node, "ns9:Segments", _Segments);
		}
	}

	public List<PriceSegment> getSegments()
	{
		return _Segments;
	}

	/**
	 * Each element found under the Segments name is converted with PriceSegment.loadFrom and
	 * appended to the existing list. Loading therefore adds to any segments already present rather
	 * than replacing them.
	 */
	protected void load(Element node) throws Exception
	{
		super.load(node);

		NodeList list = WSHelper.getElementChildren(node, "Segments");
		if (list != null)
		{
			for (int i = 0; i < list.getLength(); i++)
			{
				Element childNode = (Element) list.item(i);
				_Segments.add(PriceSegment.loadFrom(childNode));
			}
		}
	}

	public void setSegments(List<PriceSegment> value)
	{
		_Segments = value;
	}

	@Override
	public Element toXMLElement(WSHelper helper, Element parentNode)
	{
		Element node = helper.createElement("ns9:PriceJourney");
		fillXML(helper, node);
		return node;
	}

	public static PriceJourney loadFrom(Element node) throws Exception
	{
		if (node == null)
		{
			return null;
		}

		PriceJourney inst = new PriceJourney();
		inst.load(node);
		return inst;
	}

	/**
	 * Starts as an empty list so load can append without a null check.
	 */
	private List<PriceSegment>	_Segments	= new ArrayList<PriceSegment>();
}
