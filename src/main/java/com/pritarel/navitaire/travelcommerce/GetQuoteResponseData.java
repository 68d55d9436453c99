/*
 * Holds the order item of a quote response. load finds the OrderItem child and passes it to
 * TCOrderItem.loadFromNS, whose result becomes the orderItem field.
 */
package com.pritarel.navitaire.travelcommerce;

import com.pritarel.navitaire.common.TCOrderItem;
import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;

public class GetQuoteResponseData {
	/* Available elements
	 * OrderItem
	 */
	public TCOrderItem orderItem;

	public static GetQuoteResponseData loadFrom(Element element) throws Exception {
		if (element == null) return null;
		GetQuoteResponseData data = new GetQuoteResponseData();
		data.load(element);
		return data;
	}

	protected void load(Element element) throws Exception {
		orderItem = TCOrderItem.loadFromNS(WSHelper.getElement(element, "OrderItem"));
	}
}
