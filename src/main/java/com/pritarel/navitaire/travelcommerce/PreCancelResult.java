package com.pritarel.navitaire.travelcommerce;

import com.pritarel.navitaire.soapclient.WSHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Total and the list are read independently, and Total is never compared with the list size.
 */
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
		
		// The XML name is ResponseList. A missing list leaves preCancelResponseList empty rather
		// than null.
		NodeList ns4 = WSHelper.getElementChildren(element, "ResponseList");
		if (ns4 != null) {
			for (int i=0; i<ns4.getLength(); i++) {
				Element e4 = (Element) ns4.item(i);
				preCancelResponseList.add(PreCancelResponse.loadFrom(e4));
			}
		}
	}
}
