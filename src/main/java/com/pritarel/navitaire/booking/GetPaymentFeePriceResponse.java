/*
 * Extracts the passenger fees from a payment-fee-price reply by walking down a fixed path. The
 * path runs from GetPaymentFeePriceResponse to paymentFeePriceRespData to the children of
 * PassengerFees. Each child is parsed by PassengerFee.loadFrom into an array, in document order.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetPaymentFeePriceResponse {
    private PassengerFee[] mPassengerFees;
    private boolean mIsFixedAmount;

    public static GetPaymentFeePriceResponse loadFrom(Element element) throws Exception {
        if (element == null) {
            return null;
        }
        GetPaymentFeePriceResponse result = new GetPaymentFeePriceResponse();
        result.load(element);
        return result;
    }

    public PassengerFee[] getPassengerFees() {
        return mPassengerFees;
    }

    public boolean isIsFixedAmount() {
        return mIsFixedAmount;
    }

    protected void load(Element result) throws Exception {
        Element feePriceResponse = WSHelper.getElement(result, "GetPaymentFeePriceResponse");
        // If any level of the path is missing, load stops there and mPassengerFees stays null.
        // Callers of getPassengerFees must therefore handle null as well as an empty array.
        if (feePriceResponse != null) {
            Element feePriceData = WSHelper.getElement(feePriceResponse, "paymentFeePriceRespData");
            if (feePriceData != null) {
                NodeList pf = WSHelper.getElementChildren(feePriceData, "PassengerFees");
                if (pf != null) {
                    // The array is sized from the child list, so three fee elements give an array
                    // of length 3, filled at indices 0 to 2 in document order.
                    mPassengerFees = new PassengerFee[pf.getLength()];
                    for (int i = 0; i < pf.getLength(); i++) {
                        Element pfe = (Element) pf.item(i);
                        mPassengerFees[i] = PassengerFee.loadFrom(pfe);
                    }
                }
            }
        }
    }

    public void setIsFixedAmount(boolean isFixedAmount) {
        mIsFixedAmount = isFixedAmount;
    }

    public void setPassengerFees(PassengerFee[] passengerFees) {
        mPassengerFees = passengerFees;
    }
}
