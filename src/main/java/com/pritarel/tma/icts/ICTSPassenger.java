package com.pritarel.tma.icts;

import com.pritarel.b.f.h;
import com.pritarel.b.f.j;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ICTSPassenger extends j
{
	public String airlinePAXReference;
	public String countryOfResidence;
	public String description;
	public List<ICTSDocument> documents = new ArrayList<>();
	public String pNR;
	public String passengerGUID;
	public String passengerResult;
	public List<ICTSSegment> segments = new ArrayList<>();
	
	/**
	 * A nil element gives null, which CheckPassengers and CheckPassengersResponse store as a list
	 * entry.
	 */
	public static ICTSPassenger loadFrom(Element root)
	{
		if (root == null || h.b(root, "nil", true)) {
			return null;
		}
		ICTSPassenger item = new ICTSPassenger();
		item.load(root);
		return item;
	}
	
	protected void load(Element root)
	{
		airlinePAXReference = h.e(root, "AirlinePAXReference", false);
		countryOfResidence = h.e(root, "CountryOfResidence", false);
		description = h.e(root, "Description", false);
		// Each matched element is parsed and appended to the nested list, so null entries are
		// possible and a second load call duplicates entries.
		NodeList nds0 = h.c(root, "Documents");
		if (nds0 != null) {
			for (int i0 = 0; i0 < nds0.getLength(); i0++) {
				Element e0 = (Element) nds0.item(i0);
				documents.add(ICTSDocument.loadFrom(e0));
			}
		}
		pNR = h.e(root, "PNR", false);
		passengerGUID = h.e(root, "PassengerGUID", false);
		passengerResult = h.e(root, "PassengerResult", false);
		NodeList nds2 = h.c(root, "Segments");
		if (nds2 != null) {
			for (int i2 = 0; i2 < nds2.getLength(); i2++) {
				Element e2 = (Element) nds2.item(i2);
				segments.add(ICTSSegment.loadFrom(e2));
			}
		}
	}
	
	@Override
	public void fillXML(h doc, Element parent)
	{
		doc.a(parent, "n1:AirlinePAXReference",  String.valueOf(airlinePAXReference), false);
		doc.a(parent, "n1:CountryOfResidence",  String.valueOf(countryOfResidence), false);
		doc.a(parent, "n1:Description",  String.valueOf(description), false);
		// The lists start empty but are public, so a null list produces no Documents or Segments
		// element.
		if (documents != null) {
			doc.a(parent, "n1:Documents", documents);
		}
		doc.a(parent, "n1:PNR",  String.valueOf(pNR), false);
		doc.a(parent, "n1:PassengerGUID",  String.valueOf(passengerGUID), false);
		doc.a(parent, "n1:PassengerResult",  String.valueOf(passengerResult), false);
		if (segments != null) {
			doc.a(parent, "n1:Segments", segments);
		}
	}
	
	@Override
	public Element toXMLElement(h doc, Element parent)
	{
		Element root = doc.a("n1:Passenger");
		fillXML(doc, root);
		return root;
	}
	
}
