/*
 * Describes one participant in an availability result: birth date, type, sequence, primary flag, a
 * nested Name and resident country. load reads these fields and builds the Name through
 * Name.loadFrom. fillXML writes them back under the n17:ParticipantAvailability element that
 * toXMLElement creates. loadFrom returns null for a missing or nil element.
 */
package com.pritarel.navitaire.travelcommerce;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.Date;

import org.w3c.dom.Element;

public class ParticipantAvailability extends WSObject {
	/* Available elements
	 * BirthDate
	 * ParticipantTypeCode
	 * ParticipantTypeDescription
	 * ParticipantSequence
	 * PrimaryFlag
	 * Name
	 * ResidentCountry
	 */
	public Date birthDate;
	public String participantTypeCode;
	public String participantTypeDescription;
	public Integer participantSequence;
	public Boolean primaryFlag;
	public Name name;
	public String residentCountry;

	public static ParticipantAvailability loadFrom(Element element) throws Exception {
		if (element == null || WSHelper.getBooleanNS(element, "nil", true)) return null;
		ParticipantAvailability data = new ParticipantAvailability();
		data.load(element);
		return data;
	}

	@Override
	public void fillXML(WSHelper helper, Element element) {
		helper.addChild(element, "n17:BirthDate", helper.stringValueOf(birthDate), false);
		helper.addChild(element, "n17:ParticipantTypeCode", String.valueOf(participantTypeCode), false);
		helper.addChild(element, "n17:ParticipantTypeDescription", String.valueOf(participantTypeDescription), false);
		helper.addChild(element, "n17:ParticipantSequence", String.valueOf(participantSequence), false);
		// A null primaryFlag is written as false, the same as an explicit false.
		helper.addChild(element, "n17:PrimaryFlag", Boolean.TRUE.equals(primaryFlag) ? "true" : "false", false);

		// The Name child is written only when present, so a participant without a name produces no
		// Name element at all, while every other field is always written.
		if (name != null) {
			helper.addChildNode(element, "n17:Name", null, name);
		}
		helper.addChild(element, "n17:ResidentCountry", String.valueOf(residentCountry), false);
	}

	protected void load(Element element) throws Exception {
		birthDate = WSHelper.getDate(element, "BirthDate", false);
		participantTypeCode = WSHelper.getString(element, "ParticipantTypeCode", false);
		participantTypeDescription = WSHelper.getString(element, "ParticipantTypeDescription", false);
		participantSequence = WSHelper.getInteger(element, "ParticipantSequence", false);
		primaryFlag = WSHelper.getBoolean(element, "PrimaryFlag", false);
		// Name.loadFrom returns null when the Name child is missing or nil, leaving name null,
		// which fillXML then skips.
		name = Name.loadFrom(WSHelper.getElement(element, "Name"));
		residentCountry = WSHelper.getString(element, "ResidentCountry", false);
	}

	@Override
	public Element toXMLElement(WSHelper helper, Element context) {
		Element ret = helper.createElement("n17:ParticipantAvailability");
		fillXML(helper, ret);
		return ret;
	}
}
