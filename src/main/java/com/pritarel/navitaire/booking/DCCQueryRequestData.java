/*
 * Holds a DCC query request as public fields: account, payment method, quoted currency and quoted
 * amount. fillXML writes them as ns9 children, and load or loadNS reads them back. The two loaders
 * differ only in using the NS variants of the WSHelper getters. toXMLElement wraps the fillXML
 * output in a DCCQueryRequestData element.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.math.BigDecimal;

import org.w3c.dom.Element;

public class DCCQueryRequestData extends WSObject {

	public NavitaireEnums.PaymentMethodType paymentMethodType;
    public String accountNumber;
    public String paymentMethodCode;
    public String quotedCurrencyCode;
    public BigDecimal quotedAmount;


	public static DCCQueryRequestData loadFrom(Element wee) throws Exception {
	    // Returns null for a null element or when getBooleanNS reports "nil" as true; otherwise
	    // load fills a new instance.
	    if (wee == null || WSHelper.getBooleanNS(wee,"nil", true)) return null;

	    DCCQueryRequestData obj = new DCCQueryRequestData();
		obj.load(wee);
	    return obj;
	}

	/**
	 * Uses the same guard as loadFrom, but loadNS reads the fields with the NS variants of the
	 * WSHelper getters.
	 */
	public static DCCQueryRequestData loadFromNS(Element wee) throws Exception {	  
	    if (wee == null || WSHelper.getBooleanNS(wee,"nil", true)) return null;	  
	    DCCQueryRequestData obj = new DCCQueryRequestData();	  
	    obj.loadNS(wee);
	    return obj;	  
	}
	
	@Override
	public void fillXML(WSHelper soap, Element addTo) {
		soap.addChild(addTo, "ns9:AccountNumber", String.valueOf(accountNumber), false);
        // Unlike the other fields, a null payment method type is left out instead of being written
        // as "null"; otherwise the enum constant's name is written.
        if (paymentMethodType != null) soap.addChild(addTo, "ns9:PaymentMethodType", paymentMethodType.name(), false);
        soap.addChild(addTo, "ns9:PaymentMethodCode", String.valueOf(paymentMethodCode), false);
        soap.addChild(addTo, "ns9:QuotedCurrencyCode", String.valueOf(quotedCurrencyCode), false);
        // A null amount becomes the text "null"; a set BigDecimal is written in its toString form,
        // so 12.50 stays "12.50".
        soap.addChild(addTo, "ns9:QuotedAmount", String.valueOf(quotedAmount),false) ;
	}
	
	protected void load(Element wee) throws Exception {
		accountNumber = WSHelper.getString(wee, "AccountNumber", false);
	    // PaymentMethodType may be absent, leaving the field null; when present it must be spelled
	    // exactly as an enum constant. Enum.valueOf throws otherwise and aborts the load.
	    String pmt = WSHelper.getString(wee, "PaymentMethodType", false);
	    paymentMethodType = pmt == null ? null : NavitaireEnums.PaymentMethodType.valueOf(pmt);
	    paymentMethodCode = WSHelper.getString(wee, "PaymentMethodCode", false);
		quotedCurrencyCode = WSHelper.getString(wee, "QuotedCurrencyCode", false);
		quotedAmount = WSHelper.getBigDecimal(wee, "QuotedAmount", false);
	}

	protected void loadNS(Element wee) throws Exception {	
      accountNumber = WSHelper.getStringNS(wee, "AccountNumber", false);
      String pmt = WSHelper.getStringNS(wee, "PaymentMethodType", false);
      // As in load, a PaymentMethodType that matches no constant makes valueOf throw, which aborts
      // loadNS.
      paymentMethodType = pmt == null ? null : NavitaireEnums.PaymentMethodType.valueOf(pmt);
      paymentMethodCode = WSHelper.getStringNS(wee, "PaymentMethodCode", false);
      quotedCurrencyCode = WSHelper.getStringNS(wee, "QuotedCurrencyCode", false);	    
      quotedAmount = WSHelper.getBigDecimalNS(wee, "QuotedAmount", false);	  	    
	}
	
	@Override
	public Element toXMLElement(WSHelper soap, Element addTo) {
		Element elem = soap.createElement("ns9:DCCQueryRequestData");
		fillXML(soap, elem);
		return elem;
	}
}
