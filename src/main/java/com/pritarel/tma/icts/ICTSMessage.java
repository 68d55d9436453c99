/*
 * Holds one message record made of nine strings: text, code, status, rule and service type, plus
 * GUIDs linking it to a document, a passenger, a segment and the message itself. loadFrom returns
 * null for a missing or nil element and otherwise reads each field from its unprefixed child.
 * fillXML writes the same nine fields as n1: children inside an n1:ICTSMessage element.
 */
package com.pritarel.tma.icts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class ICTSMessage extends WSObject
{
	public String documentGUID;
	public String message;
	public String messageCode;
	public String messageGUID;
	public String messageStatus;
	public String passengerGUID;
	public String ruleID;
	public String segmentGUID;
	public String serviceType;
	
	public static ICTSMessage loadFrom(Element root) throws Exception
	{
		if (root == null || WSHelper.getBooleanNS(root, "nil", true)) {
			return null;
		}
		ICTSMessage item = new ICTSMessage();
		item.load(root);
		return item;
	}
	
	protected void load(Element root) throws Exception
	{
		// Every field is read as a string, including the GUIDs and ruleID, so no number or date
		// parsing happens here.
		documentGUID = WSHelper.getString(root, "DocumentGUID", false);
		message = WSHelper.getString(root, "Message", false);
		messageCode = WSHelper.getString(root, "MessageCode", false);
		messageGUID = WSHelper.getString(root, "MessageGUID", false);
		messageStatus = WSHelper.getString(root, "MessageStatus", false);
		passengerGUID = WSHelper.getString(root, "PassengerGUID", false);
		ruleID = WSHelper.getString(root, "RuleID", false);
		segmentGUID = WSHelper.getString(root, "SegmentGUID", false);
		serviceType = WSHelper.getString(root, "ServiceType", false);
	}
	
	@Override
	public void fillXML(WSHelper doc, Element parent)
	{
		// Children are written in the same order that load reads them, and a null field becomes
		// the text null.
		doc.addChild(parent, "n1:DocumentGUID",  String.valueOf(documentGUID), false);
		doc.addChild(parent, "n1:Message",  String.valueOf(message), false);
		doc.addChild(parent, "n1:MessageCode",  String.valueOf(messageCode), false);
		doc.addChild(parent, "n1:MessageGUID",  String.valueOf(messageGUID), false);
		doc.addChild(parent, "n1:MessageStatus",  String.valueOf(messageStatus), false);
		doc.addChild(parent, "n1:PassengerGUID",  String.valueOf(passengerGUID), false);
		doc.addChild(parent, "n1:RuleID",  String.valueOf(ruleID), false);
		doc.addChild(parent, "n1:SegmentGUID",  String.valueOf(segmentGUID), false);
		doc.addChild(parent, "n1:ServiceType",  String.valueOf(serviceType), false);
	}
	
	@Override
	public Element toXMLElement(WSHelper doc, Element parent)
	{
		Element root = doc.createElement("n1:ICTSMessage");
		fillXML(doc, root);
		return root;
	}
	
}
