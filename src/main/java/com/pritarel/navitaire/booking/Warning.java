/*
 * Wraps one warning text and maps it to and from an ns9:Warning element that has a single
 * WarningText child.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class Warning extends WSObject {

    private String _WarningText;

    public static Warning loadFrom(Element node) throws Exception {
        if (node == null) {
            return null;
        }
        Warning obj = new Warning();
        obj.load(node);
        return obj;
    }

    public void fillXML(WSHelper h, Element node) {
        // Uses addChild rather than addChildOrEmpty. String.valueOf passes an unset text on as the
        // four letters null.
        h.addChild(node, "ns9:WarningText", String.valueOf(_WarningText), false);
    }

    public String getWarningText() {
        return _WarningText;
    }

    protected void load(Element node) throws Exception {
        // Reads WarningText by its name without the ns9 prefix and stores it through the setter.
        this.setWarningText(WSHelper.getString(node, "WarningText", false));
    }

    public void setWarningText(String warningText) {
        this._WarningText = warningText;
    }

    public Element toXMLElement(WSHelper h, Element parent) {
        Element node = h.createElement("ns9:Warning");
        fillXML(h, node);
        return node;
    }
}
