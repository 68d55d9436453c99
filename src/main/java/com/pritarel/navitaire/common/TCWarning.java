/*
 * Maps a warning with code, description and text between DOM elements and ns8-prefixed XML. The
 * loaders return null for a missing or nil element and otherwise fill all three strings, by local
 * name in load or through the NS getters in loadNS. toXMLElement creates an ns8:TCWarning element
 * and fills it with fillXML.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class TCWarning extends WSObject {
	public String warningCode;
	public String description;
	public String warningText;

	public static TCWarning loadFrom(Element el) throws Exception{
		if(el == null || WSHelper.getBooleanNS(el, "nil", true)) return null;
		TCWarning obj = new TCWarning();
		obj.load(el);
		return obj;
	}

	public static TCWarning loadFromNS(Element el) throws Exception {
		if(el == null || WSHelper.getBooleanNS(el, "nil", true)) return null;
		TCWarning obj = new TCWarning();
		obj.loadNS(el);
		return obj;
	}

	@Override
	public void fillXML(WSHelper h, Element el) {
		// Each field goes through String.valueOf, so a null warning code is written as the text
		// "null".
		h.addChild(el, "ns8:WarningCode", String.valueOf(warningCode), false);
    	h.addChild(el, "ns8:Description", String.valueOf(description), false);
		h.addChild(el, "ns8:WarningText", String.valueOf(warningText), false);
	}

	protected void load(Element el) throws Exception {
		warningCode = WSHelper.getString(el, "WarningCode", false);
		description = WSHelper.getString(el, "Description", false);
		warningText = WSHelper.getString(el, "WarningText", false);
	}

	protected void loadNS(Element el) throws Exception {
		warningCode = WSHelper.getStringNS(el, "WarningCode", false);
    	description = WSHelper.getStringNS(el, "Description", false);
		warningText = WSHelper.getStringNS(el, "WarningText", false);
	}

	@Override
	public Element toXMLElement(WSHelper h, Element parent) {
		Element el = h.createElement("ns8:TCWarning");
		fillXML(h, el);
		return el;
	}
}
