/*
 * Parses the passenger list out of a reply: loadFrom turns each node under CheckPassengersResult
 * into an ICTSPassenger. fillXML writes no content, so toXMLElement returns an empty
 * CheckPassengersResult element.
 */
package com.pritarel.tma.icts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CheckPassengersResponse extends WSObject
{
	public List<ICTSPassenger> passengers = new ArrayList<>();
	
	public static CheckPassengersResponse loadFrom(Element root) throws Exception
	{
		if (root == null) {
			return null;
		}
		CheckPassengersResponse item = new CheckPassengersResponse();
		item.load(root);
		return item;
	}
	
	protected void load(Element root) throws Exception
	{
		NodeList passengerNodes = WSHelper.getElementChildren(root, "CheckPassengersResult");
		if (passengerNodes != null) {
			for (int i = 0; i < passengerNodes.getLength(); i++) {
				// The cast requires every returned node to be an Element; any other node type
				// throws ClassCastException.
				Element passengerElement = (Element) passengerNodes.item(i);
				// A nil passenger node adds a null entry, so code that iterates passengers must
				// allow nulls.
				passengers.add(ICTSPassenger.loadFrom(passengerElement));
			}
		}
	}
	
	@Override
	public void fillXML(WSHelper doc, Element parent) { }
	
	@Override
	public Element toXMLElement(WSHelper doc, Element parent)
	{
		Element root = doc.createElement("CheckPassengersResult");
		fillXML(doc, root);
		return root;
	}
	
}
