/*
 * Holds the four fields of a default availability request, read from an element by loadFrom and
 * load, and written back by toXMLElement and fillXML. toXMLElement creates the
 * n17:DefaultAvailabilityRequest element, and fillXML then appends one n17-prefixed child per
 * field in a fixed order.
 */
package com.pritarel.navitaire.travelcommerce;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class DefaultAvailabilityRequest extends WSObject {
	/* Available elements
	 * ItemTypeCode
	 * ApplySearchDefaults
	 * VendorCode
	 * CultureCode
	 */
	public String itemTypeCode;
	public Boolean applySearchDefaults;
	public String vendorCode;
	public String cultureCode;

	public static DefaultAvailabilityRequest loadFrom(Element element) throws Exception {
		if (element == null) return null;
		DefaultAvailabilityRequest data = new DefaultAvailabilityRequest();
		data.load(element);
		return data;
	}

	@Override
	public void fillXML(WSHelper helper, Element element) {
		helper.addChild(element, "n17:ItemTypeCode", String.valueOf(itemTypeCode), false);
		// A null applySearchDefaults is written as false, so the output cannot tell an unset flag
		// from an explicit false.
		helper.addChild(element, "n17:ApplySearchDefaults", Boolean.TRUE.equals(applySearchDefaults) ? "true" : "false", false);
		helper.addChild(element, "n17:VendorCode", String.valueOf(vendorCode), false);
		helper.addChild(element, "n17:CultureCode", String.valueOf(cultureCode), false);
	}

	protected void load(Element element) throws Exception {
		itemTypeCode = WSHelper.getString(element, "ItemTypeCode", false);
		applySearchDefaults = WSHelper.getBoolean(element, "ApplySearchDefaults", false);
		vendorCode = WSHelper.getString(element, "VendorCode", false);
		cultureCode = WSHelper.getString(element, "CultureCode", false);
	}

	@Override
	public Element toXMLElement(WSHelper helper, Element context) {
		Element ret = helper.createElement("n17:DefaultAvailabilityRequest");
		fillXML(helper, ret);
		return ret;
	}
}
