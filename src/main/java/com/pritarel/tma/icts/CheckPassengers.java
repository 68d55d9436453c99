package com.pritarel.tma.icts;

import com.pritarel.b.f.h;
import com.pritarel.b.f.j;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CheckPassengers extends j
{
	public String sessionGUID;
	public List<ICTSPassenger> passengers = new ArrayList<>();
	
	/**
	 * A null root, or one for which the "nil" check passes, yields null rather than an empty
	 * request.
	 */
	public static CheckPassengers loadFrom(Element root)
	{
		if (root == null || h.b(root, "nil", true)) {
			return null;
		}
		CheckPassengers item = new CheckPassengers();
		item.load(root);
		return item;
	}
	
	protected void load(Element root)
	{
		sessionGUID = h.e(root, "SessionGUID", false);
		// Entries are appended to the existing list and can be null, because
		// ICTSPassenger.loadFrom returns null for nil elements.
		NodeList nds0 = h.c(root, "Passengers");
		if (nds0 != null) {
			for (int i0 = 0; i0 < nds0.getLength(); i0++) {
				Element e0 = (Element) nds0.item(i0);
				passengers.add(ICTSPassenger.loadFrom(e0));
			}
		}
	}
	
	@Override
	public void fillXML(h doc, Element parent)
	{
		doc.a(parent, "n8:SessionGUID",  String.valueOf(sessionGUID), false);
		if (passengers != null) {
			doc.a(parent, "n8:Passengers", passengers);
		}
	}
	
	@Override
	public Element toXMLElement(h doc, Element parent)
	{
		Element root = doc.a("n8:CheckPassengers");
		fillXML(doc, root);
		return root;
	}
	
}
