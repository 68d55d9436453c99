package com.pritarel.tma.icts;

import com.pritarel.b.f.h;
import com.pritarel.b.f.j;

import org.w3c.dom.Element;

/**
 * A message tied to a document, passenger and segment by their GUIDs; all nine fields are plain
 * strings read and written under matching names.
 */
public class ICTSMessage extends j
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
	
	/**
	 * A null root, or one for which the "nil" check passes, yields null.
	 */
	public static ICTSMessage loadFrom(Element root)
	{
		if (root == null || h.b(root, "nil", true)) {
			return null;
		}
		ICTSMessage item = new ICTSMessage();
		item.load(root);
		return item;
	}
	
	protected void load(Element root)
	{
		documentGUID = h.e(root, "DocumentGUID", false);
		message = h.e(root, "Message", false);
		messageCode = h.e(root, "MessageCode", false);
		messageGUID = h.e(root, "MessageGUID", false);
		messageStatus = h.e(root, "MessageStatus", false);
		passengerGUID = h.e(root, "PassengerGUID", false);
		ruleID = h.e(root, "RuleID", false);
		segmentGUID = h.e(root, "SegmentGUID", false);
		serviceType = h.e(root, "ServiceType", false);
	}
	
	/**
	 * Every field is written in the same order load reads it, and a null one becomes the text
	 * "null" through String.valueOf.
	 */
	@Override
	public void fillXML(h doc, Element parent)
	{
		doc.a(parent, "n1:DocumentGUID",  String.valueOf(documentGUID), false);
		doc.a(parent, "n1:Message",  String.valueOf(message), false);
		doc.a(parent, "n1:MessageCode",  String.valueOf(messageCode), false);
		doc.a(parent, "n1:MessageGUID",  String.valueOf(messageGUID), false);
		doc.a(parent, "n1:MessageStatus",  String.valueOf(messageStatus), false);
		doc.a(parent, "n1:PassengerGUID",  String.valueOf(passengerGUID), false);
		doc.a(parent, "n1:RuleID",  String.valueOf(ruleID), false);
		doc.a(parent, "n1:SegmentGUID",  String.valueOf(segmentGUID), false);
		doc.a(parent, "n1:ServiceType",  String.valueOf(serviceType), false);
	}
	
	@Override
	public Element toXMLElement(h doc, Element parent)
	{
		Element root = doc.a("n1:ICTSMessage");
		fillXML(doc, root);
		return root;
	}
	
}
