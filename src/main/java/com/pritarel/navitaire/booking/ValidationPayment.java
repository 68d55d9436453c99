/*
 * Pairs a payment with the list of validation errors reported for it, and converts both to and
 * from an ns9:ValidationPayment element. load parses the payment and each error with their own
 * loadFrom methods. fillXML writes them back with the payment first.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ValidationPayment extends WSObject {

    private Payment _Payment;
    /**
     * The list starts empty so load can append to it. Because loadFrom always uses a new object,
     * the list holds only one element's errors.
     */
    private List<PaymentValidationError> _PaymentValidationErrors = new ArrayList<>();

    public static ValidationPayment loadFrom(Element node) throws Exception {
        if (node == null) {
            return null;
        }
        ValidationPayment obj = new ValidationPayment();
        obj.load(node);
        return obj;
    }

    public void fillXML(WSHelper h, Element node) {
        // A null payment is left out rather than written as an empty child.
        if (_Payment != null) {
            h.addChildNode(node, "ns9:Payment", null, _Payment);
        }
        // The list is skipped only after setPaymentValidationErrors(null). An empty list is still
        // passed to addChildArray.
        if (_PaymentValidationErrors != null) {
            h.addChildArray(node, "ns9:PaymentValidationErrors", _PaymentValidationErrors);
        }
    }

    public Payment getPayment() {
        return _Payment;
    }

    public List<PaymentValidationError> getPaymentValidationErrors() {
        return _PaymentValidationErrors;
    }

    protected void load(Element node) throws Exception {
        setPayment(Payment.loadFrom(WSHelper.getElement(node, "Payment")));
        // Each child of PaymentValidationErrors is cast to Element and parsed. If the container is
        // absent, the list keeps its current contents.
        NodeList errorNodes = WSHelper.getElementChildren(node, "PaymentValidationErrors");
        if (errorNodes != null) {
            for (int i = 0; i < errorNodes.getLength(); i++) {
                Element errorElement = (Element) errorNodes.item(i);
                this._PaymentValidationErrors.add(PaymentValidationError.loadFrom(errorElement));
            }
        }
    }

    public void setPayment(Payment payment) {
        this._Payment = payment;
    }

    public void setPaymentValidationErrors(List<PaymentValidationError> paymentValidationErrors) {
        this._PaymentValidationErrors = paymentValidationErrors;
    }

    public Element toXMLElement(WSHelper h, Element parent) {
        Element node = h.createElement("ns9:ValidationPayment");
        fillXML(h, node);
        return node;
    }
}
