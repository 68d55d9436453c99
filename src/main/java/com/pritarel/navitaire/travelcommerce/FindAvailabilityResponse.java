/*
 * Wraps the AvailabilityResponseData under a find-availability response element. load looks up
 * that child and passes it to AvailabilityResponseData.loadFrom, which leaves the field null when
 * the lookup returns no element.
 */
package com.pritarel.navitaire.travelcommerce;

import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;

public class FindAvailabilityResponse {
	/* Available elements
	 * AvailabilityResponseData
	 */
	public AvailabilityResponseData availabilityResponseData;

	public static FindAvailabilityResponse loadFrom(Element element) throws Exception {
		if (element == null) return null;
		FindAvailabilityResponse data = new FindAvailabilityResponse();
		data.load(element);
		return data;
	}

	protected void load(Element element) throws Exception {
		availabilityResponseData = AvailabilityResponseData.loadFrom(WSHelper.getElement(element, "AvailabilityResponseData"));
	}
}
