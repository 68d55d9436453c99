/*
 * Holds a request to assign seats at check-in for one booking record and moves it between DOM and
 * SOAP XML. loadFrom builds an instance from a received element through load. toXMLElement creates
 * the request element and has fillXML write its children in a fixed order. Getters, setters, load
 * and fillXML all share the same private fields, so the values set before toXMLElement are the
 * ones written out.
 */
package com.pritarel.navitaire.operation.servicecontracts;

import com.pritarel.navitaire.booking.SegmentSeatRequest;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AssignSeatAtCheckinRequest extends WSObject {
	private String _RecordLocator;
	private String _BlockType;
	/**
	 * The three Boolean flags have three states: when one is null, fillXML leaves its element out
	 * of the XML; when it is true or false, that text is written.
	 */
	private Boolean _SameSeatRequiredOnThruLegs;
	private Boolean _AssignNoSeatIfAlreadyTaken;
	private Boolean _IgnoreSeatSSRs;
	/**
	 * Starts as an empty list so load can append to it directly. setSegmentSeatRequests may
	 * replace it with null, and fillXML then writes no array element at all.
	 */
	private List<SegmentSeatRequest> _SegmentSeatRequests = new ArrayList<SegmentSeatRequest>();

	/**
	 * Returns null for a null element instead of throwing, so a caller can pass the result of an
	 * optional child lookup straight in.
	 */
	public static AssignSeatAtCheckinRequest loadFrom(Element el) throws Exception {
		if (el == null) {
			return null;
		}
		AssignSeatAtCheckinRequest result = new AssignSeatAtCheckinRequest();
		result.load(el);
		return result;
	}

	@Override
	public void fillXML(WSHelper helper, Element targetElement) {
		// RecordLocator and BlockType are always written. String.valueOf turns a null field into
		// the text null rather than skipping the element.
		helper.addChild(targetElement, "ns9:RecordLocator", String.valueOf(_RecordLocator), false);
		helper.addChild(targetElement, "ns9:BlockType", String.valueOf(_BlockType), false);
		if (_SameSeatRequiredOnThruLegs != null) {
			helper.addChild(targetElement, "ns9:SameSeatRequiredOnThruLegs", _SameSeatRequiredOnThruLegs ? "true" : "false", false);
		}
		if (_AssignNoSeatIfAlreadyTaken != null) {
			helper.addChild(targetElement, "ns9:AssignNoSeatIfAlreadyTaken", _AssignNoSeatIfAlreadyTaken ? "true" : "false", false);
		}
		if (_IgnoreSeatSSRs != null) {
			helper.addChild(targetElement, "ns9:IgnoreSeatSSRs", _IgnoreSeatSSRs ? "true" : "false", false);
		}
		if (_SegmentSeatRequests != null) {
			helper.addChildArray(targetElement, "ns9:SegmentSeatRequests", _SegmentSeatRequests);
		}
	}

	public Boolean getAssignNoSeatIfAlreadyTaken() {
		return this._AssignNoSeatIfAlreadyTaken;
	}

	public String getBlockType() {
		return this._BlockType;
	}

	public Boolean getIgnoreSeatSSRs() {
		return this._IgnoreSeatSSRs;
	}

	public String getRecordLocator() {
		return this._RecordLocator;
	}

	public Boolean getSameSeatRequiredOnThruLegs() {
		return this._SameSeatRequiredOnThruLegs;
	}

	public List<SegmentSeatRequest> getSegmentSeatRequests() {
		return this._SegmentSeatRequests;
	}

	/**
	 * Each field is read from a child with the same local name. Segment requests are appended to
	 * the existing list, so calling load twice on one instance would add every entry a second
	 * time; loadFrom avoids this by always loading into a fresh object.
	 */
	protected void load(Element sourceElement) throws Exception {
		setRecordLocator(WSHelper.getString(sourceElement, "RecordLocator", false));
		setBlockType(WSHelper.getString(sourceElement, "BlockType", false));
		setSameSeatRequiredOnThruLegs(WSHelper.getBoolean(sourceElement, "SameSeatRequiredOnThruLegs", false));
		setAssignNoSeatIfAlreadyTaken(WSHelper.getBoolean(sourceElement, "AssignNoSeatIfAlreadyTaken", false));
		setIgnoreSeatSSRs(WSHelper.getBoolean(sourceElement, "IgnoreSeatSSRs", false));
		NodeList tmpNodeList;
		tmpNodeList = WSHelper.getElementChildren(sourceElement, "SegmentSeatRequests");
		if (tmpNodeList != null) {
			for (int i = 0; i < tmpNodeList.getLength(); i++) {
				Element subElement = (Element) tmpNodeList.item(i);
				_SegmentSeatRequests.add(SegmentSeatRequest.loadFrom(subElement));
			}
		}
		// EquipmentDeviations are looked up but not kept
		WSHelper.getElementChildren(sourceElement, "EquipmentDeviations");
	}

	public void setAssignNoSeatIfAlreadyTaken(Boolean value) {
		this._AssignNoSeatIfAlreadyTaken = value;
	}

	public void setBlockType(String value) {
		this._BlockType = value;
	}

	public void setIgnoreSeatSSRs(Boolean value) {
		this._IgnoreSeatSSRs = value;
	}

	public void setRecordLocator(String value) {
		this._RecordLocator = value;
	}

	public void setSameSeatRequiredOnThruLegs(Boolean value) {
		this._SameSeatRequiredOnThruLegs = value;
	}

	public void setSegmentSeatRequests(List<SegmentSeatRequest> value) {
		this._SegmentSeatRequests = value;
	}

	@Override
	public Element toXMLElement(WSHelper helper, Element parentElement) {
		// The root element uses the ns11 prefix, while fillXML writes all of its children under
		// ns9.
		Element result = helper.createElement("ns11:AssignSeatsAtCheckinReqData");
		fillXML(helper, result);
		return result;
	}
}
