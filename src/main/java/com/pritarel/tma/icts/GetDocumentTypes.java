/*
 * Carries only a session GUID and writes it as n8:SessionGUID inside an n8:GetDocumentTypes
 * element; loadFrom reads it back from a DOM element.
 */
package com.pritarel.tma.icts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class GetDocumentTypes extends WSObject
{
	public String sessionGUID;
	
	public static GetDocumentTypes loadFrom(Element root) throws Exception
	{
		if (root == null) {
			return null;
		}
		GetDocumentTypes item = new GetDocumentTypes();
		item.load(root);
		return item;
	}
	
	protected void load(Element root) throws Exception
	{
		// Reads the prefixed name n8:SessionGUID, the same name fillXML writes, whereas
		// CheckPassengers reads the unprefixed SessionGUID.
		sessionGUID = WSHelper.getString(root, "n8:SessionGUID", false);
	}
	
	@Override
	public void fillXML(WSHelper doc, Element parent)
	{
		doc.addChild(parent, "n8:SessionGUID",  String.valueOf(sessionGUID), false);
	}
	
	@Override
	public Element toXMLElement(WSHelper doc, Element parent)
	{
		Element root = doc.createElement("n8:GetDocumentTypes");
		fillXML(doc, root);
		return root;
	}
	
}
