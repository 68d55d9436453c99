/*
 * Turns an availability response element into a count plus a list of ItemAvailability objects. The
 * static loadFrom creates the instance and load fills it from child elements read through
 * WSHelper.
 */
package com.pritarel.navitaire.travelcommerce;

import com.pritarel.navitaire.soapclient.WSHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AvailabilityResponseData {
	/* Available elements
	 * Count
	 * ItemAvailabilityList[]
	 */
	public Integer count;
	public List<ItemAvailability> itemAvailabilityList = new ArrayList<ItemAvailability>();

	public static AvailabilityResponseData loadFrom(Element element) throws Exception {
		if (element == null) return null;
		AvailabilityResponseData data = new AvailabilityResponseData();
		data.load(element);
		return data;
	}

	protected void load(Element element) throws Exception {
		count = WSHelper.getInteger(element, "Count", false);
		
		// Each child of ItemAvailabilityList is appended in document order; a child flagged nil is
		// still added, as null, because ItemAvailability.loadFrom returns null for it.
		NodeList itemNodes = WSHelper.getElementChildren(element, "ItemAvailabilityList");
		if (itemNodes != null) {
			for (int i=0; i<itemNodes.getLength(); i++) {
				Element itemElement = (Element) itemNodes.item(i);
				itemAvailabilityList.add(ItemAvailability.loadFrom(itemElement));
			}
		}
	}
}
