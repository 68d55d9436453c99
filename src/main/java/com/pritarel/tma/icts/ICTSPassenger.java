/*
 * Represents a passenger with identifying strings plus two nested lists, documents and segments.
 * loadFrom returns null for a missing or nil element. load reads the scalar fields and fills each
 * list by handing every child node to ICTSDocument.loadFrom or ICTSSegment.loadFrom. fillXML
 * writes the fields and both lists as n1: children of an n1:Passenger element, in the order load
 * reads them.
 */
package com.pritarel.tma.icts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ICTSPassenger extends WSObject
{
	public String airlinePAXReference;
	public String countryOfResidence;
	public String description;
	/**
	 * The list starts empty and load appends to it. Within these classes, load is reached only
	 * through loadFrom on a new instance, so entries do not pile up.
	 */
	public List<ICTSDocument> documents = new ArrayList<>();
	public String pNR;
	public String passengerGUID;
	public String passengerResult;
	public List<ICTSSegment> segments = new ArrayList<>();
	
	public static ICTSPassenger loadFrom(Element root) throws Exception
	{
		if (root == null || WSHelper.getBooleanNS(root, "nil", true)) {
			return null;
		}
		ICTSPassenger item = new ICTSPassenger();
		item.load(root);
		return item;
	}
	
	protected void load(Element root) throws Exception
	{
		airlinePAXReference = WSHelper.getString(root, "AirlinePAXReference", false);
		countryOfResidence = WSHelper.getString(root, "CountryOfResidence", false);
		description = WSHelper.getString(root, "Description", false);
		NodeList documentNodes = WSHelper.getElementChildren(root, "Documents");
		if (documentNodes != null) {
			for (int i = 0; i < documentNodes.getLength(); i++) {
				Element documentElement = (Element) documentNodes.item(i);
				// A nil Documents node yields a null entry, because ICTSDocument.loadFrom returns
				// null for it. For example, two nodes with one nil give a list of size two that
				// holds one null.
				documents.add(ICTSDocument.loadFrom(documentElement));
			}
		}
		pNR = WSHelper.getString(root, "PNR", false);
		passengerGUID = WSHelper.getString(root, "PassengerGUID", false);
		passengerResult = WSHelper.getString(root, "PassengerResult", false);
		NodeList segmentNodes = WSHelper.getElementChildren(root, "Segments");
		if (segmentNodes != null) {
			for (int i = 0; i < segmentNodes.getLength(); i++) {
				Element segmentElement = (Element) segmentNodes.item(i);
				segments.add(ICTSSegment.loadFrom(segmentElement));
			}
		}
	}
	
	@Override
	public void fillXML(WSHelper doc, Element parent)
	{
		doc.addChild(parent, "n1:AirlinePAXReference",  String.valueOf(airlinePAXReference), false);
		doc.addChild(parent, "n1:CountryOfResidence",  String.valueOf(countryOfResidence), false);
		doc.addChild(parent, "n1:Description",  String.valueOf(description), false);
		// The check skips only a list that has been set to null. An empty list still goes to
		// addChildArray.
		if (documents != null) {
			doc.addChildArray(parent, "n1:Documents", documents);
		}
		doc.addChild(parent, "n1:PNR",  String.valueOf(pNR), false);
		doc.addChild(parent, "n1:PassengerGUID",  String.valueOf(passengerGUID), false);
		doc.addChild(parent, "n1:PassengerResult",  String.valueOf(passengerResult), false);
		if (segments != null) {
			doc.addChildArray(parent, "n1:Segments", segments);
		}
	}
	
	@Override
	public Element toXMLElement(WSHelper doc, Element parent)
	{
		Element root = doc.createElement("n1:Passenger");
		fillXML(doc, root);
		return root;
	}
	
}
