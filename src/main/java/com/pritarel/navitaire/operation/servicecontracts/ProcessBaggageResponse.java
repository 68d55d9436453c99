/*
 * Wraps a baggage processing reply: loadFrom returns null for a null element, otherwise load
 * fetches the ProcessBaggageResponseData child with the plain WSHelper.getElement and parses it
 * with ProcessBaggageResponseData.loadFromNS.
 */
package com.pritarel.navitaire.operation.servicecontracts;

import com.pritarel.navitaire.operation.datacontracts.ProcessBaggageResponseData;
import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;

public class ProcessBaggageResponse {
	public ProcessBaggageResponseData processBaggageResponseData;

	public static ProcessBaggageResponse loadFrom(Element el) throws Exception {
		if (el == null) {
			return null;
		}
		ProcessBaggageResponse result = new ProcessBaggageResponse();
		result.load(el);
		return result;
	}

	protected void load(Element sourceElement) throws Exception {
		processBaggageResponseData = ProcessBaggageResponseData.loadFromNS(WSHelper.getElement(sourceElement, "ProcessBaggageResponseData"));
	}
}
