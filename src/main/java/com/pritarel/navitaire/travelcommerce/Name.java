/*
 * Holds the parts of a person's name (first, last, middle, suffix and title) and converts them to
 * and from XML. ParticipantAvailability reads a Name with loadFrom and writes it through
 * addChildNode.
 */
package com.pritarel.navitaire.travelcommerce;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class Name extends WSObject {
	/* Available elements
	 * FirstName
	 * LastName
	 * MiddleName
	 * Suffix
	 * Title
	 */
	public String firstName;
	public String lastName;
	public String middleName;
	public String suffix;
	public String title;

	/**
	 * Returns null for a missing or nil element; ParticipantAvailability stores that null as its
	 * name and then skips it on write.
	 */
	public static Name loadFrom(Element element) throws Exception {
		if (element == null || WSHelper.getBooleanNS(element, "nil", true)) return null;
		Name data = new Name();
		data.load(element);
		return data;
	}

	@Override
	public void fillXML(WSHelper helper, Element element) {
		// Each part is written unconditionally, and the children follow the same order that load
		// reads them.
		helper.addChild(element, "n17:FirstName", String.valueOf(firstName), false);
		helper.addChild(element, "n17:LastName", String.valueOf(lastName), false);
		helper.addChild(element, "n17:MiddleName", String.valueOf(middleName), false);
		helper.addChild(element, "n17:Suffix", String.valueOf(suffix), false);
		helper.addChild(element, "n17:Title", String.valueOf(title), false);
	}

	protected void load(Element element) throws Exception {
		firstName = WSHelper.getString(element, "FirstName", false);
		lastName = WSHelper.getString(element, "LastName", false);
		middleName = WSHelper.getString(element, "MiddleName", false);
		suffix = WSHelper.getString(element, "Suffix", false);
		title = WSHelper.getString(element, "Title", false);
	}

	@Override
	public Element toXMLElement(WSHelper helper, Element context) {
		Element ret = helper.createElement("n17:Name");
		fillXML(helper, ret);
		return ret;
	}
}
