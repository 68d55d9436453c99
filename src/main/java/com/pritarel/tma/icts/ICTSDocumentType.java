package com.pritarel.tma.icts;

import com.pritarel.b.f.h;
import com.pritarel.b.f.j;

import org.w3c.dom.Element;

/**
 * Document type entry, written with the b prefix under a b:DocumentType root, unlike the n1 types.
 */
public class ICTSDocumentType extends j
{
	public String description;
	public Integer documentTypeID;
	public String name;
	
	public static ICTSDocumentType loadFrom(Element root)
	{
		// Only a null root yields null; there is no "nil" check here, unlike ICTSDocument.
		if (root == null) {
			return null;
		}
		ICTSDocumentType item = new ICTSDocumentType();
		item.load(root);
		return item;
	}
	
	protected void load(Element root)
	{
		description = h.e(root, "Description", false);
		documentTypeID = h.k(root, "DocumentTypeID", false);
		name = h.e(root, "Name", false);
	}
	
	@Override
	public void fillXML(h doc, Element parent)
	{
		doc.a(parent, "b:Description",  String.valueOf(description), false);
		doc.a(parent, "b:DocumentTypeID",  String.valueOf(documentTypeID), false);
		doc.a(parent, "b:Name",  String.valueOf(name), false);
	}
	
	@Override
	public Element toXMLElement(h doc, Element parent)
	{
		Element root = doc.a("b:DocumentType");
		fillXML(doc, root);
		return root;
	}
	
}
