/*
 * Describes one priced flight leg: arrival and departure stations, scheduled arrival and departure
 * times as Dates, and an optional FlightDesignator, on top of the StateMessage fields. load and
 * fillXML each handle the superclass first, then these values. toXMLElement places them in an
 * ns9:PriceLeg element, and loadFrom builds an instance from one.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;

import java.util.Date;

import org.w3c.dom.Element;

public class PriceLeg extends StateMessage
{
	/**
	 * The stations go through String.valueOf, so a null station becomes "null". The two times go
	 * through helper.stringValueOf, which handles the Date-to-text form. FlightDesignator is the
	 * only child that is skipped when null.
	 */
	@Override
	public void fillXML(WSHelper helper, Element node)
	{
		super.fillXML(helper, node);
		helper.addChild(node, "ns9:ArrivalStation", String.valueOf(_ArrivalStation), false);
		helper.addChild(node, "ns9:DepartureStation", String.valueOf(_DepartureStation), false);
		helper.addChild(node, "ns9:STA", helper.stringValueOf(_STA), false);
		helper.addChild(node, "ns9:STD", helper.stringValueOf(_STD), false);
		if (_FlightDesignator != null)
		{
			helper.addChildNode(node, "ns9:FlightDesignator", null, _FlightDesignator);
		}
	}

	public String getArrivalStation()
	{
		return _ArrivalStation;
	}

	public String getDepartureStation()
	{
		return _DepartureStation;
	}

	public FlightDesignator getFlightDesignator()
	{
		return _FlightDesignator;
	}

	public Date getSTA()
	{
		return _STA;
	}

	public Date getSTD()
	{
		return _STD;
	}

	/**
	 * STA and STD are parsed with WSHelper.getDate. FlightDesignator is built from its own child
	 * element through FlightDesignator.loadFrom.
	 */
	protected void load(Element node) throws Exception
	{
		super.load(node);
		setArrivalStation(WSHelper.getString(node, "ArrivalStation", false));
		setDepartureStation(WSHelper.getString(node, "DepartureStation", false));
		setSTA(WSHelper.getDate(node, "STA", false));
		setSTD(WSHelper.getDate(node, "STD", false));
		setFlightDesignator(FlightDesignator.loadFrom(WSHelper.getElement(node, "FlightDesignator")));
	}

	public void setArrivalStation(String value)
	{
		_ArrivalStation = value;
	}

	public void setDepartureStation(String value)
	{
		_DepartureStation = value;
	}

	public void setFlightDesignator(FlightDesignator value)
	{
		_FlightDesignator = value;
	}

	public void setSTA(Date value)
	{
		_STA = value;
	}

	public void setSTD(Date value)
	{
		_STD = value;
	}

	@Override
	public Element toXMLElement(WSHelper helper, Element parentNode)
	{
		Element node = helper.createElement("ns9:PriceLeg");
		fillXML(helper, node);
		return node;
	}

	/**
	 * A null node yields null; otherwise a new leg is loaded, superclass part included.
	 */
	public static PriceLeg loadFrom(Element node) throws Exception
	{
		if (node == null)
		{
			return null;
		}

		PriceLeg inst = new PriceLeg();
		inst.load(node);
		return inst;
	}

	private String			_ArrivalStation;
	private String			_DepartureStation;
	private FlightDesignator	_FlightDesignator;
	private Date			_STA;
	private Date			_STD;
}
