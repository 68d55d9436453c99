/*
 * Describes one document type by ID, name and description. loadFrom reads the three child values,
 * and fillXML writes them as b: children of a b:DocumentType element.
 */
package com.pritarel.tma.icts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class ICTSDocumentType extends WSObject
{
	public String description;
	public Integer documentTypeID;
	public String name;
	
	public static ICTSDocumentType loadFrom(Element root) throws Exception
	{
		// Unlike the passenger, document, message and segment classes, this checks only for null
		// and does not test a nil attribute.
		if (root == null) {
			return null;
		}
		ICTSDocumentType item = new ICTSDocumentType();
		item.load(root);
		return item;
	}
	
	protected void load(Element root) throws Exception
	{
		description = WSHelper.getString(root, "Description", false);
		documentTypeID = WSHelper.getInteger(root, "DocumentTypeID", false);
		name = WSHelper.getString(root, "Name", false);
	}
	
	@Override
	public void fillXML(WSHelper doc, Element parent)
	{
		doc.addChild(parent, "b:Description",  String.valueOf(description), false);
		// A null documentTypeID is written as the text null.
		doc.addChild(parent, "b:DocumentTypeID",  String.valueOf(documentTypeID), false);
		doc.addChild(parent, "b:Name",  String.valueOf(name), false);
	}
	
	@Override
	public Element toXMLElement(WSHelper doc, Element parent)
	{
		Element root = doc.createElement("b:DocumentType");
		fillXML(doc, root);
		return root;
	}
	
}
