/*
 * Converts a note attached to an order item between DOM elements and a Java object. The note has a
 * sequence number, a description, its text and creation and change dates. The loaders fill these
 * flat fields directly through the plain or NS readers, and fillXML writes all five back under
 * ns8-prefixed names.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.Date;

import org.w3c.dom.Element;

public class OrderItemNote extends WSObject {
	public Integer noteSequence;
	public String description;
	public String noteText;
	public Date dateCreated;
	public Date dateChanged;		
	
	public static OrderItemNote loadFrom(Element xml) throws Exception {
		// A null or nil element gives null rather than a note with unset fields.
		if (xml != null && !WSHelper.getBooleanNS(xml, "nil", true)) {
			OrderItemNote value = new OrderItemNote();
			value.load(xml);
			
			return value;
		} else
			return null;
	}
	
	public static OrderItemNote loadFromNS(Element xml) throws Exception {
		if (xml != null && !WSHelper.getBooleanNS(xml, "nil", true)) {
			OrderItemNote value = new OrderItemNote();
			value.loadNS(xml);
			
			return value;
		} else
			return null;
	}
	
	public void fillXML(WSHelper doc, Element xml) {
		// The five children are added on each call, in the order load reads them.
		doc.addChild(xml, "ns8:NoteSequence", String.valueOf(noteSequence), false);
		doc.addChild(xml, "ns8:Description", String.valueOf(description), false);
		doc.addChild(xml, "ns8:NoteText", String.valueOf(noteText), false);
		// Both dates use the helper's stringValueOf, so WSHelper sets their text format, while the
		// other fields go through String.valueOf.
		doc.addChild(xml, "ns8:DateCreated", doc.stringValueOf(dateCreated), false);
		doc.addChild(xml, "ns8:DateChanged", doc.stringValueOf(dateChanged), false);
	}
	
	protected void load(Element xml) throws Exception {
		noteSequence = WSHelper.getInteger(xml, "NoteSequence", false);
		description = WSHelper.getString(xml, "Description", false);
		noteText = WSHelper.getString(xml, "NoteText", false);
		dateCreated = WSHelper.getDate(xml, "DateCreated", false);
		dateChanged = WSHelper.getDate(xml, "DateChanged", false);
		
	}
	
	protected void loadNS(Element xml) throws Exception {
		noteSequence = WSHelper.getIntegerNS(xml, "NoteSequence", false);
		description = WSHelper.getStringNS(xml, "Description", false);
		noteText = WSHelper.getStringNS(xml, "NoteText", false);
		dateCreated = WSHelper.getDateNS(xml, "DateCreated", false);
		dateChanged = WSHelper.getDateNS(xml, "DateChanged", false);
		
	}
	
	public Element toXMLElement(WSHelper doc, Element parentXML) {
		Element xml = doc.createElement("ns8:OrderItemNote");
		fillXML(doc, xml);
		
		return xml;
	}
}
