/*
 * Reads the result of a price-itinerary call into a Booking. Nothing is written out: fillXML adds
 * no children and toXMLElement returns null, so the Booking reaches this class only through load
 * or setBooking.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class PriceItineraryResponse extends WSObject
{
	@Override
	public void fillXML(WSHelper helper, Element node)
	{

	}

	public Booking getBooking()
	{
		return _Booking;
	}

	/**
	 * The given node is first replaced by its PriceItineraryResponse child, and the Booking
	 * element is looked up under that child rather than under the node passed in. The Booking is
	 * then built with Booking.loadFrom.
	 */
	protected void load(Element node) throws Exception
	{
		node = WSHelper.getElement(node, "PriceItineraryResponse");
		Element bookingNode = WSHelper.getElement(node, "Booking");
		_Booking = Booking.loadFrom(bookingNode);
	}

	public void setBooking(Booking value)
	{
		_Booking = value;
	}

	@Override
	public Element toXMLElement(WSHelper helper, Element parentNode)
	{
		return null;
	}

	/**
	 * A null node gives null. Otherwise the node is searched for the response element by load.
	 */
	public static PriceItineraryResponse loadFrom(Element node) throws Exception
	{
		if (node == null)
		{
			return null;
		}

		PriceItineraryResponse inst = new PriceItineraryResponse();
		inst.load(node);
		return inst;
	}

	private Booking	_Booking;
}
