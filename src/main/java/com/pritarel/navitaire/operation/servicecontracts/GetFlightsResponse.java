/*
 * Turns a flight search reply into a list of journey markets: loadFrom builds an instance, and
 * load collects every InventoryJourneyDateMarket element into Schedule.
 */
package com.pritarel.navitaire.operation.servicecontracts;

import com.pritarel.navitaire.booking.ServiceMessage;
import com.pritarel.navitaire.operation.datacontracts.InventoryJourneyDateMarket;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GetFlightsResponse extends ServiceMessage {
	public List<InventoryJourneyDateMarket> Schedule;

	public static GetFlightsResponse loadFrom(Element el) throws Exception {
		if (el == null) {
			return null;
		}
		GetFlightsResponse result = new GetFlightsResponse();
		result.load(el);
		return result;
	}

	@Override
	protected void load(Element sourceElement) throws Exception {
		// Schedule is replaced with a new list on each call, and this override does not call the
		// ServiceMessage load it replaces. getElementsByTagName searches all descendants in
		// document order and matches the full tag name.
		Schedule = new ArrayList<InventoryJourneyDateMarket>(4);
		NodeList paxNodes = sourceElement.getElementsByTagName("InventoryJourneyDateMarket");
		for (int i = 0, l = paxNodes.getLength(); i < l; i++) {
			Node node = paxNodes.item(i);
			Schedule.add(InventoryJourneyDateMarket.loadFrom((Element) node));
		}
	}
}
