/*
 * Collects every Payment element under the given element into an array, in document order, with
 * each one parsed by Payment.loadFrom.
 */
package com.pritarel.navitaire.booking;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetBookingPaymentsResponse {
    Payment mPayments[];

    public static GetBookingPaymentsResponse loadFrom(Element element) throws Exception {
        if (element == null) {
            return null;
        }
        GetBookingPaymentsResponse result = new GetBookingPaymentsResponse();
        result.load(element);
        return result;
    }

    public Payment[] getPayments() {
        return mPayments;
    }

    protected void load(Element result) throws Exception {
        // getElementsByTagName searches all descendants, not just direct children, so Payment
        // elements at any depth are included. If none are found, the array is empty rather than
        // null.
        NodeList payments = result.getElementsByTagName("Payment");
        mPayments = new Payment[payments.getLength()];
        for (int i = 0; i < mPayments.length; i++) {
            mPayments[i] = Payment.loadFrom((Element) payments.item(i));
        }

    }
}
