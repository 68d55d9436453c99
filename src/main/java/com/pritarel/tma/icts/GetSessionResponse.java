package com.pritarel.tma.icts;

import com.pritarel.b.f.h;
import com.pritarel.b.f.j;

import org.w3c.dom.Element;

/**
 * Holds the single GetSessionResult text, written back under the same unprefixed name that load
 * reads.
 */
public class GetSessionResponse extends j
{
	public String getSessionResult;
	
	public static GetSessionResponse loadFrom(Element root)
	{
		if (root == null) {
			return null;
		}
		GetSessionResponse item = new GetSessionResponse();
		item.load(root);
		return item;
	}
	
	protected void load(Element root)
	{
		getSessionResult = h.e(root, "GetSessionResult", false);
	}
	
	@Override
	public void fillXML(h doc, Element parent)
	{
		doc.a(parent, "GetSessionResult",  String.valueOf(getSessionResult), false);
	}
	
	@Override
	public Element toXMLElement(h doc, Element parent)
	{
		Element root = doc.a("GetSessionResponse");
		fillXML(doc, root);
		return root;
	}
	
}
