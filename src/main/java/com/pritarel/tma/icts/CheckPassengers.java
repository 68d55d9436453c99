/*
 * Carries a session GUID and a list of passengers. loadFrom parses them from DOM and hands each
 * passenger node to ICTSPassenger.loadFrom. toXMLElement writes an n8:CheckPassengers element with
 * an n8:SessionGUID child and an n8:Passengers array.
 */
package com.pritarel.tma.icts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CheckPassengers extends WSObject
{
	public String sessionGUID;
	public List<ICTSPassenger> passengers = new ArrayList<>();
	
	public static CheckPassengers loadFrom(Element root) throws Exception
	{
		if (root == null || WSHelper.getBooleanNS(root, "nil", true)) {
			return null;
		}
		CheckPassengers item = new CheckPassengers();
		item.load(root);
		return item;
	}
	
	protected void load(Element root) throws Exception
	{
		sessionGUID = WSHelper.getString(root, "SessionGUID", false);
		NodeList passengerNodes = WSHelper.getElementChildren(root, "Passengers");
		if (passengerNodes != null) {
			for (int i = 0; i < passengerNodes.getLength(); i++) {
				Element passengerElement = (Element) passengerNodes.item(i);
				// Each node becomes one entry, in order. A nil child yields a null entry, because
				// ICTSPassenger.loadFrom returns null for it.
				passengers.add(ICTSPassenger.loadFrom(passengerElement));
			}
		}
	}
	
	@Override
	public void fillXML(WSHelper doc, Element parent)
	{
		// A null sessionGUID is written as the text null, because String.valueOf turns a null
		// reference into that word.
		doc.addChild(parent, "n8:SessionGUID",  String.valueOf(sessionGUID), false);
		if (passengers != null) {
			doc.addChildArray(parent, "n8:Passengers", passengers);
		}
	}
	
	@Override
	public Element toXMLElement(WSHelper doc, Element parent)
	{
		Element root = doc.createElement("n8:CheckPassengers");
		fillXML(doc, root);
		return root;
	}
	
}
