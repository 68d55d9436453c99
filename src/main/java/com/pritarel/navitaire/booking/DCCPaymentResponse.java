/*
 * Reads a DCC payment reply by descending to its nested payment element and keeping the Payment
 * built from it; this class writes no XML.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;

public class DCCPaymentResponse {

    private Payment mPayment;

	public static DCCPaymentResponse loadFrom(Element wee) throws Exception {
        if (wee == null) {
            return null;
        }
        
    	DCCPaymentResponse object = new DCCPaymentResponse();
    	object.load(wee);
        return object;
	}

    public Payment getPayment() {
        return mPayment;
    }
    
    protected void load(Element xml) throws Exception {
        // The given element must contain a DCCPaymentResponse child, and that child's
        // PaymentResponse child holds the payment.
        xml = WSHelper.getElement(xml, "DCCPaymentResponse");
        Payment payment = Payment.loadFrom(WSHelper.getElement(xml, "PaymentResponse"));
        mPayment = payment;
	}

	public void setPayment(Payment payment) {
        this.mPayment = payment;
    }
	
}
