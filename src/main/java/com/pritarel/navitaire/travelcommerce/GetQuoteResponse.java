/*
 * Wraps the quote data of a quote response. load fetches the GetQuoteResponseData child and passes
 * it to GetQuoteResponseData.loadFrom, which yields null when no such element is returned.
 */
package com.pritarel.navitaire.travelcommerce;

import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;

public class GetQuoteResponse {
	/* Available elements
	 * GetQuoteResponseData
	 */
	public GetQuoteResponseData getQuoteResponseData;

	public static GetQuoteResponse loadFrom(Element element) throws Exception {
		if (element == null) return null;
		GetQuoteResponse data = new GetQuoteResponse();
		data.load(element);
		return data;
	}

	protected void load(Element element) throws Exception {
		getQuoteResponseData = GetQuoteResponseData.loadFrom(WSHelper.getElement(element, "GetQuoteResponseData"));
	}
}
