/*
 * Collects document types from a reply: each node found under GetDocumentTypesResult becomes an
 * ICTSDocumentType, in document order. fillXML adds nothing, so toXMLElement yields an empty
 * GetDocumentTypesResponse element.
 */
package com.pritarel.tma.icts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetDocumentTypesResponse extends WSObject
{
	public List<ICTSDocumentType> documentTypes = new ArrayList<>();
	
	public static GetDocumentTypesResponse loadFrom(Element root) throws Exception
	{
		if (root == null) {
			return null;
		}
		GetDocumentTypesResponse item = new GetDocumentTypesResponse();
		item.load(root);
		return item;
	}
	
	protected void load(Element root) throws Exception
	{
		NodeList documentTypeNodes = WSHelper.getElementChildren(root, "GetDocumentTypesResult");
		if (documentTypeNodes != null) {
			for (int i = 0; i < documentTypeNodes.getLength(); i++) {
				Element documentTypeElement = (Element) documentTypeNodes.item(i);
				// ICTSDocumentType.loadFrom checks only for a null element, not for nil, so every
				// node here adds a non-null object. For example, three nodes give three list
				// entries.
				documentTypes.add(ICTSDocumentType.loadFrom(documentTypeElement));
			}
		}
	}
	
	@Override
	public void fillXML(WSHelper doc, Element parent) { }
	
	@Override
	public Element toXMLElement(WSHelper doc, Element parent)
	{
		Element root = doc.createElement("GetDocumentTypesResponse");
		fillXML(doc, root);
		return root;
	}
	
}
