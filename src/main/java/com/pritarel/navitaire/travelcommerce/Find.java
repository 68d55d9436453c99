/*
 * Carries paging and search-type settings for a find query. They are read from XML by loadFrom and
 * load, and written back as n17-prefixed children by toXMLElement and fillXML. loadFrom returns
 * null for a missing or nil element.
 */
package com.pritarel.navitaire.travelcommerce;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class Find extends WSObject {
	/* Available elements
	 * AbsolutePage
	 * ActiveSearchType
	 * PageSize
	 * XML
	 */
	public Integer absolutePage;
	public NavitaireEnums.ActiveSearchType activeSearchType;
	public Integer pageSize;
	public String xml;

	public static Find loadFrom(Element element) throws Exception {
		if (element == null || WSHelper.getBooleanNS(element, "nil", true)) return null;
		Find data = new Find();
		data.load(element);
		return data;
	}

	@Override
	public void fillXML(WSHelper helper, Element element) {
		helper.addChild(element, "n17:AbsolutePage", String.valueOf(absolutePage), false);
		helper.addChild(element, "n17:ActiveSearchType", String.valueOf(activeSearchType), false);
		helper.addChild(element, "n17:PageSize", String.valueOf(pageSize), false);
		helper.addChild(element, "n17:XML", String.valueOf(xml), false);
	}

	protected void load(Element element) throws Exception {
		absolutePage = WSHelper.getInteger(element, "AbsolutePage", false);
		// Enum.valueOf needs an exact constant name. If getString yields null, it throws
		// NullPointerException, and an unknown name throws IllegalArgumentException, so load fails
		// instead of leaving activeSearchType null.
		activeSearchType = NavitaireEnums.ActiveSearchType.valueOf(WSHelper.getString(element, "ActiveSearchType", false));
		pageSize = WSHelper.getInteger(element, "PageSize", false);
		xml = WSHelper.getString(element, "XML", false);
	}

	@Override
	public Element toXMLElement(WSHelper helper, Element context) {
		Element ret = helper.createElement("n17:Find");
		fillXML(helper, ret);
		return ret;
	}
}
