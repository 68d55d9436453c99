/*
 * Models one entry of ICTSPassenger.documents: identity fields, document number and type, dates
 * and MRZ text. loadFrom skips a missing or nil element and otherwise reads fourteen child values,
 * three of them as dates and one as an integer. fillXML writes them back as n1: children of an
 * n1:Document element, in the same alphabetical order that load reads them.
 */
package com.pritarel.tma.icts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.Date;

import org.w3c.dom.Element;

public class ICTSDocument extends WSObject
{
	public Date dateOfBirth;
	public String documentFormat;
	public String documentGUID;
	public String documentNumber;
	/**
	 * This is a boxed Integer, so it may be null; fillXML then writes it as the text null.
	 */
	public Integer documentTypeID;
	public Date expiryDate;
	public String firstName;
	public String gender;
	public Date issueDate;
	public String issuingCountry;
	public String lastName;
	public String mRZ;
	public String nationality;
	public String passengerGUID;
	
	public static ICTSDocument loadFrom(Element root) throws Exception
	{
		// Returning null for a nil element makes ICTSPassenger store a null entry instead of a
		// document with empty fields.
		if (root == null || WSHelper.getBooleanNS(root, "nil", true)) {
			return null;
		}
		ICTSDocument item = new ICTSDocument();
		item.load(root);
		return item;
	}
	
	protected void load(Element root) throws Exception
	{
		dateOfBirth = WSHelper.getDate(root, "DateOfBirth", false);
		documentFormat = WSHelper.getString(root, "DocumentFormat", false);
		documentGUID = WSHelper.getString(root, "DocumentGUID", false);
		documentNumber = WSHelper.getString(root, "DocumentNumber", false);
		documentTypeID = WSHelper.getInteger(root, "DocumentTypeID", false);
		expiryDate = WSHelper.getDate(root, "ExpiryDate", false);
		firstName = WSHelper.getString(root, "FirstName", false);
		gender = WSHelper.getString(root, "Gender", false);
		issueDate = WSHelper.getDate(root, "IssueDate", false);
		issuingCountry = WSHelper.getString(root, "IssuingCountry", false);
		lastName = WSHelper.getString(root, "LastName", false);
		mRZ = WSHelper.getString(root, "MRZ", false);
		nationality = WSHelper.getString(root, "Nationality", false);
		passengerGUID = WSHelper.getString(root, "PassengerGUID", false);
	}
	
	@Override
	public void fillXML(WSHelper doc, Element parent)
	{
		// Dates go through doc.stringValueOf rather than String.valueOf, so their text format is
		// the one WSHelper produces, not Date.toString output.
		doc.addChild(parent,  "n1:DateOfBirth", doc.stringValueOf(dateOfBirth), false);
		doc.addChild(parent,  "n1:DocumentFormat", String.valueOf(documentFormat), false);
		doc.addChild(parent,  "n1:DocumentGUID", String.valueOf(documentGUID), false);
		doc.addChild(parent,  "n1:DocumentNumber", String.valueOf(documentNumber), false);
		doc.addChild(parent,  "n1:DocumentTypeID", String.valueOf(documentTypeID), false);
		doc.addChild(parent,  "n1:ExpiryDate", doc.stringValueOf(expiryDate), false);
		doc.addChild(parent,  "n1:FirstName", String.valueOf(firstName), false);
		doc.addChild(parent,  "n1:Gender", String.valueOf(gender), false);
		// IssueDate is the only field left out when null. Every other field, including the other
		// two dates, is always written, and a null string or number becomes the text null.
		if (issueDate != null) {
			doc.addChild(parent,  "n1:IssueDate", doc.stringValueOf(issueDate), false);
		}
		doc.addChild(parent,  "n1:IssuingCountry", String.valueOf(issuingCountry), false);
		doc.addChild(parent,  "n1:LastName", String.valueOf(lastName), false);
		doc.addChild(parent,  "n1:MRZ", String.valueOf(mRZ), false);
		doc.addChild(parent,  "n1:Nationality", String.valueOf(nationality), false);
		doc.addChild(parent,  "n1:PassengerGUID", String.valueOf(passengerGUID), false);
	}
	
	@Override
	public Element toXMLElement(WSHelper doc, Element parent)
	{
		Element root = doc.createElement("n1:Document");
		fillXML(doc, root);
		return root;
	}
	
}
