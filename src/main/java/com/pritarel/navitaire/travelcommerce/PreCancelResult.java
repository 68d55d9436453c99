/*
 * Collects a total and a list of PreCancelResponse entries from a pre-cancel result element.
 * loadFrom creates the instance, and load reads Total and then each child of ResponseList.
 */
package com.pritarel.navitaire.travelcommerce;

import com.pritarel.navitaire.soapclient.WSHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PreCancelResult {
	/* Available elements
	 * Total
	 * ResponseList[]
	 */
	public Integer total;
	public List<PreCancelResponse> preCancelResponseList = new ArrayList<PreCancelResponse>();

	public static PreCancelResult loadFrom(Element element) throws Exception {
		if (element == null) return null;
		PreCancelResult data = new PreCancelResult();
		data.load(element);
		return data;
	}

	protected void load(Element element) throws Exception {
		total = WSHelper.getInteger(element, "Total", false);
		
		// When getElementChildren returns null the list stays empty; otherwise children are added
		// in document order, and total is kept as read, never compared with the list length.
		NodeList responseNodes = WSHelper.getElementChildren(element, "ResponseList");
		if (responseNodes != null) {
			for (int i=0; i<responseNodes.getLength(); i++) {
				Element responseElement = (Element) responseNodes.item(i);
				preCancelResponseList.add(PreCancelResponse.loadFrom(responseElement));
			}
		}
	}
}
