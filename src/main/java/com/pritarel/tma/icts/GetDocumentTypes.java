package com.pritarel.tma.icts;

import com.pritarel.b.f.h;
import com.pritarel.b.f.j;

import org.w3c.dom.Element;

/**
 * Request carrying only the session GUID, written as an n8:SessionGUID child of
 * n8:GetDocumentTypes.
 */
public class GetDocumentTypes extends j
{
	public String sessionGUID;
	
	public static GetDocumentTypes loadFrom(Element root)
	{
		if (root == null) {
			return null;
		}
		GetDocumentTypes item = new GetDocumentTypes();
		item.load(root);
		return item;
	}
	
	protected void load(Element root)
	{
		sessionGUID = h.e(root, "n8:SessionGUID", false);
	}
	
	@Override
	public void fillXML(h doc, Element parent)
	{
		doc.a(parent, "n8:SessionGUID",  String.valueOf(sessionGUID), false);
	}
	
	@Override
	public Element toXMLElement(h doc, Element parent)
	{
		Element root = doc.a("n8:GetDocumentTypes");
		fillXML(doc, root);
		return root;
	}
	
}
