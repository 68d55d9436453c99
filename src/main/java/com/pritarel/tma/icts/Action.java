package com.pritarel.tma.icts;

import com.pritarel.b.f.h;
import com.pritarel.b.f.j;

import org.w3c.dom.Element;

/**
 * Holds one text value, written as the content of an n7:Action element with no child elements.
 */
public class Action extends j
{
	public String action;
	
	public static Action loadFrom(Element root)
	{
		if (root == null) {
			return null;
		}
		Action item = new Action();
		item.load(root);
		return item;
	}
	
	protected void load(Element root)
	{
		action = h.e(root, null, false);
	}
	
	@Override
	public void fillXML(h doc, Element parent)
	{
		doc.a(parent, String.valueOf(action));
	}
	
	@Override
	public Element toXMLElement(h doc, Element parent)
	{
		Element root = doc.a("n7:Action");
		fillXML(doc, root);
		return root;
	}
	
}
