/*
 * Holds four strings (user name, password, client name and configuration name) and writes them as
 * n8: children of an n8:GetSession element. loadFrom reads the same four fields back from
 * unprefixed child names.
 */
package com.pritarel.tma.icts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class GetSession extends WSObject
{
	public String userName;
	public String password;
	public String clientName;
	public String configurationName;
	
	public static GetSession loadFrom(Element root) throws Exception
	{
		if (root == null) {
			return null;
		}
		GetSession item = new GetSession();
		item.load(root);
		return item;
	}
	
	protected void load(Element root) throws Exception
	{
		userName = WSHelper.getString(root, "UserName", false);
		password = WSHelper.getString(root, "Password", false);
		clientName = WSHelper.getString(root, "ClientName", false);
		configurationName = WSHelper.getString(root, "ConfigurationName", false);
	}
	
	@Override
	public void fillXML(WSHelper doc, Element parent)
	{
		// Children are added in this fixed order. Each null field is written as the text null by
		// String.valueOf rather than being left out.
		doc.addChild(parent, "n8:UserName",  String.valueOf(userName), false);
		doc.addChild(parent, "n8:Password",  String.valueOf(password), false);
		doc.addChild(parent, "n8:ClientName",  String.valueOf(clientName), false);
		doc.addChild(parent, "n8:ConfigurationName",  String.valueOf(configurationName), false);
	}
	
	@Override
	public Element toXMLElement(WSHelper doc, Element parent)
	{
		Element root = doc.createElement("n8:GetSession");
		fillXML(doc, root);
		return root;
	}
	
}
