package com.pritarel.tma.icts;

import com.pritarel.b.f.h;
import com.pritarel.b.f.j;

import org.w3c.dom.Element;

/**
 * Login request whose four fields become n8 child elements of n8:GetSession.
 */
public class GetSession extends j
{
	public String userName;
	public String password;
	public String clientName;
	public String configurationName;
	
	public static GetSession loadFrom(Element root)
	{
		if (root == null) {
			return null;
		}
		GetSession item = new GetSession();
		item.load(root);
		return item;
	}
	
	protected void load(Element root)
	{
		userName = h.e(root, null, false);
		password = h.e(root, null, false);
		clientName = h.e(root, null, false);
		configurationName = h.e(root, null, false);
	}
	
	@Override
	public void fillXML(h doc, Element parent)
	{
		// Fields are written in this fixed order, and String.valueOf turns a null field into the
		// text "null" instead of leaving it out.
		doc.a(parent, "n8:UserName",  String.valueOf(userName), false);
		doc.a(parent, "n8:Password",  String.valueOf(password), false);
		doc.a(parent, "n8:ClientName",  String.valueOf(clientName), false);
		doc.a(parent, "n8:ConfigurationName",  String.valueOf(configurationName), false);
	}
	
	@Override
	public Element toXMLElement(h doc, Element parent)
	{
		Element root = doc.a("n8:GetSession");
		fillXML(doc, root);
		return root;
	}
	
}
