/*
 * Maps a credit-shell record to and from SOAP XML, made up of the inherited account fields plus an
 * account transaction code.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;

public class CreditShell extends AgencyAccount {

	private String accountTransactionCode;
	
	/**
	 * Returns null for a null element; otherwise a fresh instance is filled by load, base fields
	 * first.
	 */
	public static CreditShell loadFrom(Element wee) throws Exception {
	    if (wee == null) return null;

	    CreditShell obj = new CreditShell();
		obj.load(wee);
	    return obj;
	}

	@Override
	public void fillXML(WSHelper soap, Element addTo) {
		super.fillXML(soap, addTo);
		
		// This is written after the base fields, and String.valueOf turns a null code into the
		// text "null".
		soap.addChild(addTo, "ns9:AccountTransactionCode", String.valueOf(accountTransactionCode), false);
	}
	
	public String getAccountTransactionCode() {
		return accountTransactionCode;
	}
	
	@Override
	protected void load(Element wee) throws Exception {
		super.load(wee);

		accountTransactionCode = WSHelper.getString(wee, "AccountTransactionCode", false);
	}
	
	public void setAccountTransactionCode(String accountTransactionCode) {
		this.accountTransactionCode = accountTransactionCode;
	}
	
	@Override
	public Element toXMLElement(WSHelper soap, Element addTo) {
		Element elem = soap.createElement("ns9:CreditShell");
		fillXML(soap, elem);
		return elem;
	}
	
}
