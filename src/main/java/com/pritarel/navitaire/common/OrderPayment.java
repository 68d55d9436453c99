/*
 * Carries one payment of an order: currency and culture codes, a sequence and type, card holder
 * name, number, expiry and security code, an account number ID, an amount with its
 * foreign-currency counterpart, and an issue number. loadFrom and loadFromNS reject a missing or
 * nil element with null. Otherwise they populate a new instance through load or loadNS, which read
 * the same fourteen children with the plain or the NS getters of WSHelper. toXMLElement creates
 * the wrapping element, and fillXML writes all fourteen fields back as children, each converted
 * with String.valueOf.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.math.BigDecimal;

import org.w3c.dom.Element;

public class OrderPayment extends WSObject {

	public String currencyCode;
	public String foreignCurrencyCode;
	public String cultureCode;
	public Integer paymentSequence;
	public String paymentTypeCode;
	public String description;
	public String cCName;
	public String cCNumber;
	public Long accountNumberID;
	public String cCExpiration;
	public String cCCvv;
	public BigDecimal amount;
	public BigDecimal foreignAmount;
	public String issueNumber;

	public OrderPayment() {
		super();
	}

	public static OrderPayment loadFrom(org.w3c.dom.Element xmlElement)
			throws Exception {
		// A nil-flagged element yields null just like a missing one, so callers must check the
		// result.
		if (xmlElement == null
				|| WSHelper.getBooleanNS(xmlElement, "nil", true))
			return null;
		OrderPayment objOrderPayment = new OrderPayment();
		objOrderPayment.load(xmlElement);
		return objOrderPayment;
	}

	public static OrderPayment loadFromNS(org.w3c.dom.Element xmlElement)
			throws Exception {
		if (xmlElement == null
				|| WSHelper.getBooleanNS(xmlElement, "nil", true))
			return null;
		OrderPayment objOrderPayment = new OrderPayment();
		objOrderPayment.loadNS(xmlElement);
		return objOrderPayment;
	}

	public void fillXML(WSHelper helper,
			org.w3c.dom.Element xmlRootElement) {
		// Every field is written whether or not it is set, so an unset currency reaches addChild
		// as the text null.
		helper.addChild(xmlRootElement, "ns8:CurrencyCode",
				String.valueOf(this.currencyCode), false);
		helper.addChild(xmlRootElement, "ns8:ForeignCurrencyCode",
				String.valueOf(this.foreignCurrencyCode), false);
		helper.addChild(xmlRootElement, "ns8:CultureCode",
				String.valueOf(this.cultureCode), false);
		helper.addChild(xmlRootElement, "ns8:PaymentSequence",
				String.valueOf(this.paymentSequence), false);
		helper.addChild(xmlRootElement, "ns8:PaymentTypeCode",
				String.valueOf(this.paymentTypeCode), false);
		helper.addChild(xmlRootElement, "ns8:Description",
				String.valueOf(this.description), false);
		helper.addChild(xmlRootElement, "ns8:CCName",
				String.valueOf(this.cCName), false);
		helper.addChild(xmlRootElement, "ns8:CCNumber",
				String.valueOf(this.cCNumber), false);
		// accountNumberID is a Long written as plain decimal digits, so 1234567 becomes 1234567,
		// and null becomes the text null.
		helper.addChild(xmlRootElement, "ns8:AccountNumberID",
				String.valueOf(this.accountNumberID), false);
		helper.addChild(xmlRootElement, "ns8:CCExpiration",
				String.valueOf(this.cCExpiration), false);
		helper.addChild(xmlRootElement, "ns8:CCCvv",
				String.valueOf(this.cCCvv), false);
		// BigDecimal text keeps the scale, so 25.00 stays 25.00. Some values print in exponent
		// form; a BigDecimal built from 1E+3 prints as 1E+3.
		helper.addChild(xmlRootElement, "ns8:Amount",
				String.valueOf(this.amount), false);
		// foreignAmount is written independently of amount; nothing here converts one into the
		// other or checks either against the two currency codes.
		helper.addChild(xmlRootElement, "ns8:ForeignAmount",
				String.valueOf(this.foreignAmount), false);
		helper.addChild(xmlRootElement, "ns8:IssueNumber",
				String.valueOf(this.issueNumber), false);
	}

	protected void load(org.w3c.dom.Element xmlElement) throws Exception {
		this.currencyCode = WSHelper.getString(xmlElement, "CurrencyCode",
				false);
		this.foreignCurrencyCode = WSHelper.getString(xmlElement,
				"ForeignCurrencyCode", false);
		this.cultureCode = WSHelper.getString(xmlElement, "CultureCode", false);
		this.paymentSequence = WSHelper.getInteger(xmlElement,
				"PaymentSequence", false);
		this.paymentTypeCode = WSHelper.getString(xmlElement,
				"PaymentTypeCode", false);
		this.description = WSHelper.getString(xmlElement,
				"Description", false);
		this.cCName = WSHelper.getString(xmlElement,
				"CCName", false);
		this.cCNumber = WSHelper.getString(xmlElement,
				"CCNumber", false);
		// AccountNumberID is the only child read as a Long, and WSHelper.getLong does the numeric
		// parse.
		this.accountNumberID = WSHelper.getLong(xmlElement,
				"AccountNumberID", false);
		this.cCExpiration = WSHelper.getString(xmlElement,
				"CCExpiration", false);
		this.cCCvv = WSHelper.getString(xmlElement,
				"CCCvv", false);
		// Amounts are held as BigDecimal, and how the text is parsed is up to
		// WSHelper.getBigDecimal.
		this.amount = WSHelper.getBigDecimal(xmlElement,
				"Amount", false);
		this.foreignAmount = WSHelper.getBigDecimal(xmlElement,
				"ForeignAmount", false);
		this.issueNumber = WSHelper.getString(xmlElement, 
				"IssueNumber", false);
	}

	/**
	 * Reads the same fourteen children as load, using the NS getters. A field added to one method
	 * must also be added to the other and to fillXML for it to round-trip.
	 */
	protected void loadNS(org.w3c.dom.Element xmlElement) throws Exception {
		this.currencyCode = WSHelper.getStringNS(xmlElement, "CurrencyCode",
				false);
		this.foreignCurrencyCode = WSHelper.getStringNS(xmlElement,
				"ForeignCurrencyCode", false);
		this.cultureCode = WSHelper.getStringNS(xmlElement, "CultureCode", false);
		this.paymentSequence = WSHelper.getIntegerNS(xmlElement,
				"PaymentSequence", false);
		this.paymentTypeCode = WSHelper.getStringNS(xmlElement,
				"PaymentTypeCode", false);
		this.description = WSHelper.getStringNS(xmlElement,
				"Description", false);
		this.cCName = WSHelper.getStringNS(xmlElement,
				"CCName", false);
		this.cCNumber = WSHelper.getStringNS(xmlElement,
				"CCNumber", false);
		this.accountNumberID = WSHelper.getLongNS(xmlElement,
				"AccountNumberID", false);
		this.cCExpiration = WSHelper.getStringNS(xmlElement,
				"CCExpiration", false);
		this.cCCvv = WSHelper.getStringNS(xmlElement,
				"CCCvv", false);
		this.amount = WSHelper.getBigDecimalNS(xmlElement,
				"Amount", false);
		this.foreignAmount = WSHelper.getBigDecimalNS(xmlElement,
				"ForeignAmount", false);
		this.issueNumber = WSHelper.getStringNS(xmlElement, 
				"IssueNumber", false);
	}

	public org.w3c.dom.Element toXMLElement(WSHelper helper,
			org.w3c.dom.Element xmlParentElement) {
		// The returned element carries all fourteen children added by fillXML.
		Element xmlRootElement = helper
				.createElement("ns8:OrderPayment");
		this.fillXML(helper, xmlRootElement);
		return xmlRootElement;
	}

}
