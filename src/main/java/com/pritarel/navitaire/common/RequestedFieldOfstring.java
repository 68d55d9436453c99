/*
 * Holds a text value with its use status, read from and written to Data and UseStatus child
 * elements. The loaders return null for a missing or nil element. toXMLElement writes into the
 * given parent rather than creating an element, so the caller's element serves as the wrapper.
 * Participant calls isDataNotEmpty before it writes a wrapper.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class RequestedFieldOfstring extends WSObject {
    public String data;
    public String useStatus;

    public static RequestedFieldOfstring loadFrom(Element el) throws Exception {
        if (el == null || WSHelper.getBooleanNS(el, "nil", true)) return null;
        RequestedFieldOfstring obj = new RequestedFieldOfstring();
        obj.load(el);
        return obj;
    }

    public static RequestedFieldOfstring loadFromNS(Element el) throws Exception {
        if (el == null || WSHelper.getBooleanNS(el, "nil", true)) return null;
        RequestedFieldOfstring obj = new RequestedFieldOfstring();
        obj.loadNS(el);
        return obj;
    }

    @Override
    public void fillXML(WSHelper h, Element el) {
        // A null data is written as the text "null", so callers that must skip such a wrapper test
        // isDataNotEmpty first.
        h.addChild(el, "ns8:Data", String.valueOf(data), false);
        h.addChild(el, "ns8:UseStatus", String.valueOf(useStatus), false);
    }

    protected void load(Element el) throws Exception {
        data = WSHelper.getString(el, "Data", false);
        useStatus = WSHelper.getString(el, "UseStatus", false);
    }

    protected void loadNS(Element el) throws Exception {
        data = WSHelper.getStringNS(el, "Data", false);
        useStatus = WSHelper.getStringNS(el, "UseStatus", false);
    }

    @Override
    public Element toXMLElement(WSHelper h, Element parent) {
        fillXML(h, parent);
        return parent;
    }

    /**
     * True only for a wrapper whose data is neither null nor empty.
     */
    public static boolean isDataNotEmpty(RequestedFieldOfstring f) {
		// The checks run in order, f before f.data and f.data before isEmpty, so a null at either
		// level returns false without a NullPointerException.
		return f != null && f.data != null && !f.data.isEmpty();
    }
}
