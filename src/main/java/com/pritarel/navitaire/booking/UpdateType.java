/*
 * Holds three optional flags, None, Payments and Participants, and maps them to and from an
 * ns9:UpdateType element. Each flag is a nullable Boolean, so it can be unset as well as true or
 * false. Unset flags are left out of the written element.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class UpdateType extends WSObject {

    public Boolean none;
    public Boolean participants;
    public Boolean payments;

    public static UpdateType loadFrom(Element node) throws Exception {
        // A null element gives null, and so does an element whose nil flag getBooleanNS reports as
        // true.
        if (node == null || WSHelper.getBooleanNS(node, "nil", true)) {
            return null;
        }
        UpdateType obj = new UpdateType();
        obj.load(node);
        return obj;
    }

    public void fillXML(WSHelper h, Element node) {
        if (none != null) {
            // Each set flag is written as the literal true or false. The output order is None,
            // Payments, Participants, which differs from the declaration order.
            h.addChild(node, "ns9:None", none.booleanValue() ? "true" : "false", false);
        }
        if (payments != null) {
            h.addChild(node, "ns9:Payments", payments.booleanValue() ? "true" : "false", false);
        }
        if (participants != null) {
            h.addChild(node, "ns9:Participants", participants.booleanValue() ? "true" : "false", false);
        }
    }

    protected void load(Element node) throws Exception {
        // Each flag takes whatever getBoolean returns, with no default applied here.
        this.none = WSHelper.getBoolean(node, "None", false);
        this.payments = WSHelper.getBoolean(node, "Payments", false);
        this.participants = WSHelper.getBoolean(node, "Participants", false);
    }

    public Element toXMLElement(WSHelper h, Element parent) {
        Element node = h.createElement("ns9:UpdateType");
        fillXML(h, node);
        return node;
    }
}
