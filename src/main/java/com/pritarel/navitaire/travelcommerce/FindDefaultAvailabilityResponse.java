/*
 * Wraps the AvailabilityResponseData under a default-availability response element. load fetches
 * that single child and hands it to AvailabilityResponseData.loadFrom, which returns null, and so
 * leaves the field null, when the lookup finds nothing.
 */
package com.pritarel.navitaire.travelcommerce;

import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;

public class FindDefaultAvailabilityResponse {
	/* Available elements
	 * AvailabilityResponseData
	 */
	public AvailabilityResponseData availabilityResponseData;

	public static FindDefaultAvailabilityResponse loadFrom(Element element) throws Exception {
		if (element == null) return null;
		FindDefaultAvailabilityResponse data = new FindDefaultAvailabilityResponse();
		data.load(element);
		return data;
	}

	protected void load(Element element) throws Exception {
		availabilityResponseData = AvailabilityResponseData.loadFrom(WSHelper.getElement(element, "AvailabilityResponseData"));
	}
}
