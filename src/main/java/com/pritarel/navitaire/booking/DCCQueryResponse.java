/*
 * Reads a DCC query reply by descending to DCCQueryPaymentResponse and building a Payment from its
 * Payment child; this class writes no XML.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;

public class DCCQueryResponse {

    private Payment mPayment;

	public static DCCQueryResponse loadFrom(Element wee) throws Exception {
        if (wee == null) {
            return null;
        }
        
    	DCCQueryResponse object = new DCCQueryResponse();
    	object.load(wee);
        return object;
	}

    public Payment getPayment() {
        return mPayment;
    }
    
    protected void load(Element xml) throws Exception {
        // Unlike DCCPaymentResponse, the payment sits under a child named Payment, not
        // PaymentResponse.
        xml = WSHelper.getElement(xml, "DCCQueryPaymentResponse");
        Payment payment = Payment.loadFrom(WSHelper.getElement(xml, "Payment"));
        mPayment = payment;
	}

	public void setPayment(Payment payment) {
        this.mPayment = payment;
    }
	
}
