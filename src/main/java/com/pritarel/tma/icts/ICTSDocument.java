package com.pritarel.tma.icts;

import com.pritarel.b.f.h;
import com.pritarel.b.f.j;

import java.util.Date;

import org.w3c.dom.Element;

/**
 * One document record of a passenger, written as n1:Document with every child in the n1 prefix.
 */
public class ICTSDocument extends j
{
	public Date dateOfBirth;
	public String documentFormat;
	public String documentGUID;
	public String documentNumber;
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
	
	/**
	 * A null root, or one for which the "nil" check passes, gives null, and ICTSPassenger adds
	 * that null to its documents list.
	 */
	public static ICTSDocument loadFrom(Element root)
	{
		if (root == null || h.b(root, "nil", true)) {
			return null;
		}
		ICTSDocument item = new ICTSDocument();
		item.load(root);
		return item;
	}
	
	protected void load(Element root)
	{
		dateOfBirth = h.g(root, "DateOfBirth", false);
		documentFormat = h.e(root, "DocumentFormat", false);
		documentGUID = h.e(root, "DocumentGUID", false);
		documentNumber = h.e(root, "DocumentNumber", false);
		documentTypeID = h.k(root, "DocumentTypeID", false);
		expiryDate = h.g(root, "ExpiryDate", false);
		firstName = h.e(root, "FirstName", false);
		gender = h.e(root, "Gender", false);
		issueDate = h.g(root, "IssueDate", false);
		issuingCountry = h.e(root, "IssuingCountry", false);
		lastName = h.e(root, "LastName", false);
		mRZ = h.e(root, "MRZ", false);
		nationality = h.e(root, "Nationality", false);
		passengerGUID = h.e(root, "PassengerGUID", false);
	}
	
	@Override
	public void fillXML(h doc, Element parent)
	{
		doc.a(parent,  "n1:DateOfBirth", doc.a(dateOfBirth), false);
		doc.a(parent,  "n1:DocumentFormat", String.valueOf(documentFormat), false);
		doc.a(parent,  "n1:DocumentGUID", String.valueOf(documentGUID), false);
		doc.a(parent,  "n1:DocumentNumber", String.valueOf(documentNumber), false);
		// A null documentTypeID is written as the text "null", since String.valueOf takes it as an
		// Object.
		doc.a(parent,  "n1:DocumentTypeID", String.valueOf(documentTypeID), false);
		doc.a(parent,  "n1:ExpiryDate", doc.a(expiryDate), false);
		doc.a(parent,  "n1:FirstName", String.valueOf(firstName), false);
		doc.a(parent,  "n1:Gender", String.valueOf(gender), false);
		// IssueDate is the only element here left out when null; every other field is passed on
		// even when null.
		if (issueDate != null) {
			doc.a(parent,  "n1:IssueDate", doc.a(issueDate), false);
		}
		doc.a(parent,  "n1:IssuingCountry", String.valueOf(issuingCountry), false);
		doc.a(parent,  "n1:LastName", String.valueOf(lastName), false);
		doc.a(parent,  "n1:MRZ", String.valueOf(mRZ), false);
		doc.a(parent,  "n1:Nationality", String.valueOf(nationality), false);
		doc.a(parent,  "n1:PassengerGUID", String.valueOf(passengerGUID), false);
	}
	
	@Override
	public Element toXMLElement(h doc, Element parent)
	{
		Element root = doc.a("n1:Document");
		fillXML(doc, root);
		return root;
	}
	
}
