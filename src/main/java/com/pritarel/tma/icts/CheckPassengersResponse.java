package com.pritarel.tma.icts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Passengers are read from elements named CheckPassengersResult, not from a Passengers wrapper as
 * in the request.
 */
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
		// Each match is appended as a passenger, so a nil element adds a null entry and a second
		// load call appends again.
		NodeList nds0 = WSHelper.getElementChildren(root, "CheckPassengersResult");
		if (nds0 != null) {
			for (int i0 = 0; i0 < nds0.getLength(); i0++) {
				Element e0 = (Element) nds0.item(i0);
				passengers.add(ICTSPassenger.loadFrom(e0));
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
