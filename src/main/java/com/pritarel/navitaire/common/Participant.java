/*
 * Maps a participant record between DOM elements and the ns8-prefixed XML built by the SOAP
 * helper. Reading starts at loadFrom or loadFromNS, which create a record and fill every field
 * from same-named child elements, found either by local name or, for the wrapper children, inside
 * the Common data-contract namespace. Writing starts at toXMLElement, which creates the
 * ns8:Participant element and hands it to fillXML. Most text fields and the birth date are held in
 * RequestedField wrappers, whose own Data and UseStatus children are read and written by the
 * wrapper classes.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

/**
 * Participant record serialised under the ns8 prefix. Optional text fields are held in
 * RequestedFieldOfstring wrappers and are written only when the wrapper holds data. Id, sequence,
 * flag and description are always written.
 */
public class Participant extends WSObject {
	public Boolean primaryFlag;
	/**
	 * Each RequestedFieldOfstring below pairs a text value with a use status. Load sets the field
	 * to null when its child element is missing or flagged nil, and fillXML omits it unless its
	 * data is non-empty.
	 */
	public RequestedFieldOfstring docNumber;
	public RequestedFieldOfstring docIssuedBy;
	public RequestedFieldOfstring docTypeCode;
	public RequestedFieldOfstring title;
	public RequestedFieldOfstring firstName;
	public RequestedFieldOfstring middleName;
	public RequestedFieldOfstring lastName;
	public RequestedFieldOfstring address1;
	public RequestedFieldOfstring address2;
	public RequestedFieldOfstring city;
	public RequestedFieldOfstring stateCode;
	public RequestedFieldOfstring zipCode;
	public RequestedFieldOfstring county;
	public RequestedFieldOfstring countryCode;
	public RequestedFieldOfstring phoneHome;
	public RequestedFieldOfstring busOrRes;
	public RequestedFieldOfstring phoneFax;
	public RequestedFieldOfstring phoneWork;
	public RequestedFieldOfstring emailAddress;
	public RequestedFieldOfstring companyName;
	/**
	 * Read and written through RequestedFieldOfdateTime, which formats the date with the helper's
	 * stringValueOf.
	 */
	public RequestedFieldOfdateTime birthDate;
	public RequestedFieldOfstring participantTypeCode;
	/**
	 * Written with String.valueOf, so a null id is sent as the text "null";
	 * participantTypeDescription is handled the same way.
	 */
	public String participantId;
	/**
	 * Boxed, so it can be null; a sequence of 2 is written as "2" and a null one as "null".
	 */
	public Integer participantSequence;
	public String participantTypeDescription;

	/**
	 * Reads by local name through load. Only a null element gives null; otherwise a new record is
	 * filled, and any exception from the helper getters reaches the caller.
	 */
	public static Participant loadFrom(Element el) throws Exception{
		if(el == null) return null;
		Participant obj = new Participant();
		obj.load(el);
		return obj;
	}

	/**
	 * Namespace-aware counterpart of loadFrom, filling the record through loadNS instead of load.
	 */
	public static Participant loadFromNS(Element el) throws Exception {
		if(el == null) return null;
		Participant obj = new Participant();
		obj.loadNS(el);
		return obj;
	}

	/**
	 * Appends children to el in a fixed order: id, sequence and flag first, then the optional
	 * wrappers, then the type description. Each wrapper that passes its check is handed whole to
	 * addChildNode under its ns8 name.
	 */
	@Override
	public void fillXML(WSHelper h, Element el) {
		h.addChild(el, "ns8:ParticipantId", String.valueOf(participantId), false);
		h.addChild(el, "ns8:ParticipantSequence", String.valueOf(participantSequence), false);
		// An unset primaryFlag is written as false.
		h.addChild(el, "ns8:PrimaryFlag", Boolean.TRUE.equals(primaryFlag) ? "true" : "false", false);
		// A wrapper that is missing or holds null or empty data is skipped.
		if (RequestedFieldOfstring.isDataNotEmpty(docNumber))
			h.addChildNode(el, "ns8:DocNumber", null, docNumber);
		if (RequestedFieldOfstring.isDataNotEmpty(docIssuedBy))
			h.addChildNode(el, "ns8:DocIssuedBy", null, docIssuedBy);
		if (RequestedFieldOfstring.isDataNotEmpty(docTypeCode))
			h.addChildNode(el, "ns8:DocTypeCode", null, docTypeCode);
		if (RequestedFieldOfstring.isDataNotEmpty(title))
			h.addChildNode(el, "ns8:Title", null, title);
		if (RequestedFieldOfstring.isDataNotEmpty(firstName))
			h.addChildNode(el, "ns8:FirstName", null, firstName);
		if (RequestedFieldOfstring.isDataNotEmpty(middleName))
			h.addChildNode(el, "ns8:MiddleName", null, middleName);
		if (RequestedFieldOfstring.isDataNotEmpty(lastName))
			h.addChildNode(el, "ns8:LastName", null, lastName);
		if (RequestedFieldOfstring.isDataNotEmpty(address1))
			h.addChildNode(el, "ns8:Address1", null, address1);
		if (RequestedFieldOfstring.isDataNotEmpty(address2))
			h.addChildNode(el, "ns8:Address2", null, address2);
		if (RequestedFieldOfstring.isDataNotEmpty(city))
			h.addChildNode(el, "ns8:City", null, city);
		if (RequestedFieldOfstring.isDataNotEmpty(stateCode))
			h.addChildNode(el, "ns8:StateCode", null, stateCode);
		if (RequestedFieldOfstring.isDataNotEmpty(zipCode))
			h.addChildNode(el, "ns8:ZipCode", null, zipCode);
		if (RequestedFieldOfstring.isDataNotEmpty(county))
			h.addChildNode(el, "ns8:County", null, county);
		if (RequestedFieldOfstring.isDataNotEmpty(countryCode))
			h.addChildNode(el, "ns8:CountryCode", null, countryCode);
		if (RequestedFieldOfstring.isDataNotEmpty(phoneHome))
			h.addChildNode(el, "ns8:PhoneHome", null, phoneHome);
		if (RequestedFieldOfstring.isDataNotEmpty(busOrRes))
			h.addChildNode(el, "ns8:BusOrRes", null, busOrRes);
		if (RequestedFieldOfstring.isDataNotEmpty(phoneFax))
			h.addChildNode(el, "ns8:PhoneFax", null, phoneFax);
		if (RequestedFieldOfstring.isDataNotEmpty(phoneWork))
			h.addChildNode(el, "ns8:PhoneWork", null, phoneWork);
		if (RequestedFieldOfstring.isDataNotEmpty(emailAddress))
			h.addChildNode(el, "ns8:EmailAddress", null, emailAddress);
		if (RequestedFieldOfstring.isDataNotEmpty(companyName))
			h.addChildNode(el, "ns8:CompanyName", null, companyName);
		// The date is checked at both levels, like the string wrappers, so a wrapper with no date is
		// left out.
		if(birthDate!=null && birthDate.data!=null)
			h.addChildNode(el, "ns8:BirthDate", null, birthDate);
		// Tested with isDataNotEmpty like the other wrappers, so a type code of "" is left out
		// while " " (one space) is written, because isEmpty checks only the length.
		if (RequestedFieldOfstring.isDataNotEmpty(participantTypeCode))
			h.addChildNode(el, "ns8:ParticipantTypeCode", null, participantTypeCode);
		// Written last and without a check, unlike the wrappers above, so a null description still
		// produces an element with the text "null".
		h.addChild(el, "ns8:ParticipantTypeDescription", String.valueOf(participantTypeDescription), false);
	}

	/**
	 * Fills every field from children of el looked up by local name. Plain values come from the
	 * WSHelper getters, while each wrapper child is fetched with getElement and passed to the
	 * wrapper's loadFrom, which returns null for a missing or nil element.
	 */
	protected void load(Element el) throws Exception {
		participantId = WSHelper.getString(el, "ParticipantId", false);
		participantSequence = WSHelper.getInteger(el, "ParticipantSequence", false);
		primaryFlag = WSHelper.getBoolean(el, "PrimaryFlag", false);
		docNumber = RequestedFieldOfstring.loadFrom(WSHelper.getElement(el, "DocNumber"));
		docIssuedBy = RequestedFieldOfstring.loadFrom(WSHelper.getElement(el, "DocIssuedBy"));
		docTypeCode = RequestedFieldOfstring.loadFrom(WSHelper.getElement(el, "DocTypeCode"));
		title = RequestedFieldOfstring.loadFrom(WSHelper.getElement(el, "Title"));
		firstName = RequestedFieldOfstring.loadFrom(WSHelper.getElement(el, "FirstName"));
		middleName = RequestedFieldOfstring.loadFrom(WSHelper.getElement(el, "MiddleName"));
		lastName = RequestedFieldOfstring.loadFrom(WSHelper.getElement(el, "LastName"));
		address1 = RequestedFieldOfstring.loadFrom(WSHelper.getElement(el, "Address1"));
		address2 = RequestedFieldOfstring.loadFrom(WSHelper.getElement(el, "Address2"));
		city = RequestedFieldOfstring.loadFrom(WSHelper.getElement(el, "City"));
		stateCode = RequestedFieldOfstring.loadFrom(WSHelper.getElement(el, "StateCode"));
		zipCode = RequestedFieldOfstring.loadFrom(WSHelper.getElement(el, "ZipCode"));
		county = RequestedFieldOfstring.loadFrom(WSHelper.getElement(el, "County"));
		countryCode = RequestedFieldOfstring.loadFrom(WSHelper.getElement(el, "CountryCode"));
		phoneHome = RequestedFieldOfstring.loadFrom(WSHelper.getElement(el, "PhoneHome"));
		busOrRes = RequestedFieldOfstring.loadFrom(WSHelper.getElement(el, "BusOrRes"));
		phoneFax = RequestedFieldOfstring.loadFrom(WSHelper.getElement(el, "PhoneFax"));
		phoneWork = RequestedFieldOfstring.loadFrom(WSHelper.getElement(el, "PhoneWork"));
		emailAddress = RequestedFieldOfstring.loadFrom(WSHelper.getElement(el, "EmailAddress"));
		companyName = RequestedFieldOfstring.loadFrom(WSHelper.getElement(el, "CompanyName"));
		// BirthDate uses the date wrapper, whose load parses its Data child as a Date.
		birthDate = RequestedFieldOfdateTime.loadFrom(WSHelper.getElement(el, "BirthDate"));
		participantTypeCode = RequestedFieldOfstring.loadFrom(WSHelper.getElement(el, "ParticipantTypeCode"));
		participantTypeDescription = WSHelper.getString(el, "ParticipantTypeDescription", false);
	}

	/**
	 * Same field mapping as load, but through the NS getters. The wrapper children are looked up
	 * inside the Common data-contract namespace URI, while the plain values pass no URI to the
	 * helper.
	 */
	protected void loadNS(Element el) throws Exception {
		participantId = WSHelper.getStringNS(el, "ParticipantId", false);
		participantSequence = WSHelper.getIntegerNS(el, "ParticipantSequence", false);
		primaryFlag = WSHelper.getBooleanNS(el, "PrimaryFlag", false);
		// Every wrapper lookup below repeats this URI; if getElementNS returns null for a child,
		// loadFromNS leaves that field null.
		docNumber = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(el, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "DocNumber"));
		docIssuedBy = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(el, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "DocIssuedBy"));
		docTypeCode = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(el, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "DocTypeCode"));
		title = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(el, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "Title"));
		firstName = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(el, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "FirstName"));
		middleName = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(el, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "MiddleName"));
		lastName = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(el, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "LastName"));
		address1 = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(el, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "Address1"));
		address2 = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(el, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "Address2"));
		city = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(el, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "City"));
		stateCode = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(el, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "StateCode"));
		zipCode = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(el, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "ZipCode"));
		county = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(el, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "County"));
		countryCode = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(el, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "CountryCode"));
		phoneHome = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(el, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "PhoneHome"));
		busOrRes = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(el, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "BusOrRes"));
		phoneFax = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(el, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "PhoneFax"));
		phoneWork = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(el, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "PhoneWork"));
		emailAddress = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(el, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "EmailAddress"));
		companyName = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(el, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "CompanyName"));
		birthDate = RequestedFieldOfdateTime.loadFromNS(WSHelper.getElementNS(el, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "BirthDate"));
		participantTypeCode = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(el, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "ParticipantTypeCode"));
		participantTypeDescription = WSHelper.getStringNS(el, "ParticipantTypeDescription", false);
	}

	/**
	 * Creates a new ns8:Participant element and fills it through fillXML. Unlike the wrapper
	 * classes, it returns the new element rather than the parent passed in.
	 */
	@Override
	public Element toXMLElement(WSHelper h, Element parent) {
		Element el = h.createElement("ns8:Participant");
		fillXML(h, el);
		return el;
	}
}
