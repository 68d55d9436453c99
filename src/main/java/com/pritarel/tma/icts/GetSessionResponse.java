/*
 * Holds the single GetSessionResult string. loadFrom reads it from that child, and fillXML writes
 * it back under the same unprefixed name inside a GetSessionResponse element.
 */
package com.pritarel.tma.icts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class GetSessionResponse extends WSObject
{
	public String getSessionResult;
	
	public static GetSessionResponse loadFrom(Element root) throws Exception
	{
		if (root == null) {
			return null;
		}
		GetSessionResponse item = new GetSessionResponse();
		item.load(root);
		return item;
	}
	
	protected void load(Element root) throws Exception
	{
		getSessionResult = WSHelper.getString(root, "GetSessionResult", false);
	}
	
	@Override
	public void fillXML(WSHelper doc, Element parent)
	{
		// If getSessionResult is null, String.valueOf writes the word null as the child's text.
		doc.addChild(parent, "GetSessionResult",  String.valueOf(getSessionResult), false);
	}
	
	@Override
	public Element toXMLElement(WSHelper doc, Element parent)
	{
		Element root = doc.createElement("GetSessionResponse");
		fillXML(doc, root);
		return root;
	}
	
}
