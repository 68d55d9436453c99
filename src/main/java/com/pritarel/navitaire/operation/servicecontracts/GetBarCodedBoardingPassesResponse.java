/*
 * Parses a response that holds a list of bar-coded boarding passes. There are two parallel paths.
 * loadFrom runs load, which uses WSHelper.getElementChildren and BarCodedBoardingPass.loadFrom.
 * loadFromNS runs loadNS, which uses the NS variants of both calls. Each path keeps to its own
 * lookups from start to finish.
 */
package com.pritarel.navitaire.operation.servicecontracts;

import com.pritarel.navitaire.operation.datacontracts.BarCodedBoardingPass;
import com.pritarel.navitaire.soapclient.WSHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetBarCodedBoardingPassesResponse {
	public List<BarCodedBoardingPass> BarCodedBoardingPasses = new ArrayList<BarCodedBoardingPass>();

	public static GetBarCodedBoardingPassesResponse loadFrom(Element el) throws Exception {
		// A null element gives null, and so does an element whose nil flag WSHelper.getBooleanNS
		// reports as true. A nil response therefore becomes null rather than an empty list.
		if ((el == null) || (WSHelper.getBooleanNS(el, "nil", true))) {
			return null;
		}
		GetBarCodedBoardingPassesResponse result = new GetBarCodedBoardingPassesResponse();
		result.load(el);
		return result;
	}

	public static GetBarCodedBoardingPassesResponse loadFromNS(Element el) throws Exception {
		if ((el == null) || (WSHelper.getBooleanNS(el, "nil", true))) {
			return null;
		}
		GetBarCodedBoardingPassesResponse result = new GetBarCodedBoardingPassesResponse();
		result.loadNS(el);
		return result;
	}

	protected void load(Element sourceElement) throws Exception {
		NodeList tmpNodeList;
		// If the lookup returns null the list stays empty; otherwise entries are appended in node
		// order.
		tmpNodeList = WSHelper.getElementChildren(sourceElement, "BarCodedBoardingPasses");
		if (tmpNodeList != null) {
			for (int i = 0; i < tmpNodeList.getLength(); i++) {
				Element subElement = (Element) tmpNodeList.item(i);
				BarCodedBoardingPasses.add(BarCodedBoardingPass.loadFrom(subElement));
			}
		}
	}

	protected void loadNS(Element sourceElement) throws Exception {
		NodeList tmpNodeList;
		tmpNodeList = WSHelper.getElementChildrenNS(sourceElement, "BarCodedBoardingPasses");
		if (tmpNodeList != null) {
			for (int i = 0; i < tmpNodeList.getLength(); i++) {
				Element subElement = (Element) tmpNodeList.item(i);
				BarCodedBoardingPasses.add(BarCodedBoardingPass.loadFromNS(subElement));
			}
		}
	}
}
