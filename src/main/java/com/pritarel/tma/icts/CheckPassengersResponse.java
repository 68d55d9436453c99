package com.pritarel.tma.icts;

import com.pritarel.b.f.h;
import com.pritarel.b.f.j;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Passengers are read from elements named CheckPassengersResult, not from a Passengers wrapper as
 * in the request.
 */
public class CheckPassengersResponse extends j
{
	public List<ICTSPassenger> passengers = new ArrayList<>();
	
	public static CheckPassengersResponse loadFrom(Element root)
	{
		if (root == null) {
			return null;
		}
		CheckPassengersResponse item = new CheckPassengersResponse();
		item.load(root);
		return item;
	}
	
	protected void load(Element root)
	{
		// Each match is appended as a passenger, so a nil element adds a null entry and a second
		// load call appends again.
		NodeList nds0 = h.c(root, "CheckPassengersResult");
		if (nds0 != null) {
			for (int i0 = 0; i0 < nds0.getLength(); i0++) {
				Element e0 = (Element) nds0.item(i0);
				passengers.add(ICTSPassenger.loadFrom(e0));
			}
		}
	}
	
	@Override
	public void fillXML(h doc, Element parent) { }
	
	@Override
	public Element toXMLElement(h doc, Element parent)
	{
		Element root = doc.a("CheckPassengersResult");
		fillXML(doc, root);
		return root;
	}
	
}
