/*
 * Holds one text value read from and written to an n7:Action element; loadFrom parses a DOM
 * element and toXMLElement emits one with that text.
 */
package com.pritarel.tma.icts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class Action extends WSObject
{
	public String action;
	
	public static Action loadFrom(Element root) throws Exception
	{
		if (root == null) {
			return null;
		}
		Action item = new Action();
		item.load(root);
		return item;
	}
	
	protected void load(Element root) throws Exception
	{
		// No child name is given here, and fillXML likewise sets the element's own text instead of
		// adding a child.
		action = WSHelper.getString(root, null, false);
	}
	
	@Override
	public void fillXML(WSHelper doc, Element parent)
	{
		doc.setText(parent, String.valueOf(action));
	}
	
	@Override
	public Element toXMLElement(WSHelper doc, Element parent)
	{
		Element root = doc.createElement("n7:Action");
		fillXML(doc, root);
		return root;
	}
	
}
