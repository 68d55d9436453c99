/*
 * Wraps a single nullable count of minutes and maps it to and from an ns9:Time element that has
 * one TotalMinutes child.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class Time extends WSObject {

    /**
     * The count is boxed so it can stay unset. In that case fillXML passes the text null to
     * addChild.
     */
    private Integer _TotalMinutes;

    public static Time loadFrom(Element node) throws Exception {
        if (node == null) {
            return null;
        }
        Time obj = new Time();
        obj.load(node);
        return obj;
    }

    public void fillXML(WSHelper h, Element node) {
        h.addChild(node, "ns9:TotalMinutes", String.valueOf(_TotalMinutes), false);
    }

    public Integer getTotalMinutes() {
        return _TotalMinutes;
    }

    protected void load(Element node) throws Exception {
        // Reads the TotalMinutes child as an Integer and stores it through the setter.
        setTotalMinutes(WSHelper.getInteger(node, "TotalMinutes", false));
    }

    public void setTotalMinutes(Integer totalMinutes) {
        this._TotalMinutes = totalMinutes;
    }

    public Element toXMLElement(WSHelper h, Element parent) {
        Element node = h.createElement("ns9:Time");
        fillXML(h, node);
        return node;
    }
}
