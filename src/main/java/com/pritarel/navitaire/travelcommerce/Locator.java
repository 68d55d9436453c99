/*
 * Holds a locator's company code, locator value and system code. They are read from XML by
 * loadFrom and load, and written back as n17-prefixed children by toXMLElement and fillXML.
 * loadFrom returns null for a missing or nil element, so a caller gets either a filled Locator or
 * null.
 */
package com.pritarel.navitaire.travelcommerce;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class Locator extends WSObject {
	/* Available elements
	 * CompanyCode
	 * LocatorValue
	 * SystemCode
	 */
	public String companyCode;
	public String locatorValue;
	public String systemCode;

	public static Locator loadFrom(Element element) throws Exception {
		if (element == null || WSHelper.getBooleanNS(element, "nil", true)) return null;
		Locator data = new Locator();
		data.load(element);
		return data;
	}

	@Override
	public void fillXML(WSHelper helper, Element element) {
		// The three children are written in the same order that load reads them.
		helper.addChild(element, "n17:CompanyCode", String.valueOf(companyCode), false);
		helper.addChild(element, "n17:LocatorValue", String.valueOf(locatorValue), false);
		helper.addChild(element, "n17:SystemCode", String.valueOf(systemCode), false);
	}

	protected void load(Element element) throws Exception {
		companyCode = WSHelper.getString(element, "CompanyCode", false);
		locatorValue = WSHelper.getString(element, "LocatorValue", false);
		systemCode = WSHelper.getString(element, "SystemCode", false);
	}

	@Override
	public Element toXMLElement(WSHelper helper, Element context) {
		Element ret = helper.createElement("n17:Locator");
		fillXML(helper, ret);
		return ret;
	}
}
