/*
 * Holds a date value with its use status and converts it to and from child elements named Data and
 * UseStatus. The static loaders return null for a missing or nil element, and toXMLElement writes
 * the two children straight into the element it is given.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.Date;

import org.w3c.dom.Element;

public class RequestedFieldOfdateTime extends WSObject {
	public Date data;
	public String useStatus;

	public static RequestedFieldOfdateTime loadFrom(Element el) throws Exception{
		if(el == null || WSHelper.getBooleanNS(el, "nil", true)) return null;
		RequestedFieldOfdateTime obj = new RequestedFieldOfdateTime();
		obj.load(el);
		return obj;
	}

	public static RequestedFieldOfdateTime loadFromNS(Element el) throws Exception {
		if(el == null || WSHelper.getBooleanNS(el, "nil", true)) return null;
		RequestedFieldOfdateTime obj = new RequestedFieldOfdateTime();
		obj.loadNS(el);
		return obj;
	}

	@Override
	public void fillXML(WSHelper h, Element el) {
        // The date is formatted by the helper's stringValueOf, not by String.valueOf as in the
        // string wrapper.
        h.addChild(el, "ns8:Data", h.stringValueOf(data), false);
		h.addChild(el, "ns8:UseStatus", String.valueOf(useStatus), false);
	}

    protected void load(Element el) throws Exception {
		data = WSHelper.getDate(el, "Data", false);
		useStatus = WSHelper.getString(el, "UseStatus", false);
	}

	protected void loadNS(Element el) throws Exception {
        data = WSHelper.getDateNS(el, "Data", false);
		useStatus = WSHelper.getStringNS(el, "UseStatus", false);
	}

	@Override
	public Element toXMLElement(WSHelper h, Element parent) {
		fillXML(h, parent);
		return parent;
	}

}
