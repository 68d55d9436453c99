/*
 * Mirrors a discount record between XML and Java fields. loadFrom and load read seven child
 * values, and toXMLElement with fillXML write them back as n17-prefixed children. loadFrom returns
 * null both when the element is missing and when WSHelper reports it as nil, so callers must
 * handle a null Discount.
 */
package com.pritarel.navitaire.travelcommerce;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.math.BigDecimal;

import org.w3c.dom.Element;

public class Discount extends WSObject {
	/* Available elements
	 * CultureCode
	 * CurrencyCode
	 * DiscountCode
	 * Description
	 * DiscountTypeCode
	 * Amount
	 * RegularExpression
	 */
	public String cultureCode;
	public String currencyCode;
	public String discountCode;
	public String description;
	public String discountTypeCode;
	/**
	 * Held as a BigDecimal, so the amount keeps its exact decimal value between reading and
	 * writing, with no floating-point rounding.
	 */
	public BigDecimal amount;
	public String regularExpression;

	public static Discount loadFrom(Element element) throws Exception {
		if (element == null || WSHelper.getBooleanNS(element, "nil", true)) return null;
		Discount data = new Discount();
		data.load(element);
		return data;
	}

	@Override
	public void fillXML(WSHelper helper, Element element) {
		helper.addChild(element, "n17:CultureCode", String.valueOf(cultureCode), false);
		helper.addChild(element, "n17:CurrencyCode", String.valueOf(currencyCode), false);
		helper.addChild(element, "n17:DiscountCode", String.valueOf(discountCode), false);
		helper.addChild(element, "n17:Description", String.valueOf(description), false);
		helper.addChild(element, "n17:DiscountTypeCode", String.valueOf(discountTypeCode), false);
		helper.addChild(element, "n17:Amount", String.valueOf(amount), false);
		helper.addChild(element, "n17:RegularExpression", String.valueOf(regularExpression), false);
	}

	protected void load(Element element) throws Exception {
		cultureCode = WSHelper.getString(element, "CultureCode", false);
		currencyCode = WSHelper.getString(element, "CurrencyCode", false);
		discountCode = WSHelper.getString(element, "DiscountCode", false);
		description = WSHelper.getString(element, "Description", false);
		discountTypeCode = WSHelper.getString(element, "DiscountTypeCode", false);
		amount = WSHelper.getBigDecimal(element, "Amount", false);
		regularExpression = WSHelper.getString(element, "RegularExpression", false);
	}

	@Override
	public Element toXMLElement(WSHelper helper, Element context) {
		Element ret = helper.createElement("n17:Discount");
		fillXML(helper, ret);
		return ret;
	}
}
