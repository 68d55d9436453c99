/*
 * Maps a voucher payment to and from a book:PaymentVoucher element. Unlike the other payment
 * types, its five fields are public and have no getters or setters, so callers assign them
 * directly. load fills them from XML through WSHelper. fillXML writes all five back as
 * book-prefixed children.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class PaymentVoucher extends WSObject
{
	@Override
	public void fillXML(WSHelper helper, Element node)
	{
		// A Boolean field that is null is written as false. The Long and String fields may be
		// null and then appear as the text "null".
		helper.addChild(node, "book:OverrideAmount", String.valueOf(Boolean.TRUE.equals(overrideAmount) ? "true" : "false"), false);
		helper.addChild(node, "book:OverrideVoucherRestrictions", String.valueOf(Boolean.TRUE.equals(overrideVoucherRestrictions) ? "true" : "false"), false);
		helper.addChild(node, "book:RecordLocator", String.valueOf(recordLocator), false);
		helper.addChild(node, "book:VoucherIDField", String.valueOf(voucherIDField), false);
		helper.addChild(node, "book:voucherTransaction", String.valueOf(voucherTransaction), false);
	}

	/**
	 * The Booleans are read with getBoolean and the two IDs with getLong, so they may come back
	 * null. The lower-case name voucherTransaction matches the name fillXML writes, which keeps
	 * reading and writing paired.
	 */
	protected void load(Element node) throws Exception
	{
		overrideAmount = WSHelper.getBoolean(node, "OverrideAmount", false);
		overrideVoucherRestrictions = WSHelper.getBoolean(node, "OverrideVoucherRestrictions", false);
		recordLocator = WSHelper.getString(node, "RecordLocator", false);
		voucherIDField = WSHelper.getLong(node, "VoucherIDField", false);
		voucherTransaction = WSHelper.getLong(node, "voucherTransaction", false);
	}

	@Override
	public Element toXMLElement(WSHelper helper, Element parentNode)
	{
		Element node = helper.createElement("book:PaymentVoucher");
		fillXML(helper, node);
		return node;
	}

	/**
	 * A null node returns null instead of an empty voucher.
	 */
	public static PaymentVoucher loadFrom(Element node) throws Exception
	{
		if (node == null)
		{
			return null;
		}

		PaymentVoucher inst = new PaymentVoucher();
		inst.load(node);
		return inst;
	}

	/**
	 * A null Boolean here is treated the same as false when written.
	 */
	public Boolean overrideAmount;
	public Boolean overrideVoucherRestrictions;
	public String	recordLocator;
	public Long		voucherIDField;
	public Long		voucherTransaction;
}
