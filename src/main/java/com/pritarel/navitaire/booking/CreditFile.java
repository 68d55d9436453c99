/*
 * Maps a credit-file record to and from SOAP XML, made up of the inherited account fields plus a
 * record locator.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;

public class CreditFile extends AgencyAccount {

	private String recordLocator;
	
	/**
	 * Returns null for a null element; otherwise a fresh instance is filled by load.
	 */
	public static CreditFile loadFrom(Element wee) throws Exception {
	    if (wee == null) return null;

	    CreditFile obj = new CreditFile();
		obj.load(wee);
	    return obj;
	}

	@Override
	public void fillXML(WSHelper soap, Element addTo) {
		// The base fields are written first, so RecordLocator follows them inside addTo.
		super.fillXML(soap, addTo);
		
		// String.valueOf turns a null locator into the text "null".
		soap.addChild(addTo, "ns9:RecordLocator", String.valueOf(recordLocator), false);
	}
	
	public String getRecordLocator() {
		return recordLocator;
	}
	
	@Override
	protected void load(Element wee) throws Exception {
		super.load(wee);

		recordLocator = WSHelper.getString(wee, "RecordLocator", false);
	}
	
	public void setRecordLocator(String recordLocator) {
		this.recordLocator = recordLocator;
	}
	
	@Override
	public Element toXMLElement(WSHelper soap, Element addTo) {
		Element elem = soap.createElement("ns9:CreditFile");
		fillXML(soap, elem);
		return elem;
	}
	
}
