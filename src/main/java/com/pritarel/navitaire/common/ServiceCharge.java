/*
 * Maps a service charge between DOM elements and ns11-prefixed XML. loadFrom and loadFromNS return
 * null for a missing or nil element and otherwise build a charge through load or loadNS.
 * toXMLElement creates an ns11:ServiceCharge element and fills it with fillXML. Charge and collect
 * types are held as enum constants and converted by name in both directions, and amounts are held
 * as BigDecimal.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.math.BigDecimal;

import org.w3c.dom.Element;

public class ServiceCharge extends WSObject {
	public String ticketCode;
	public String chargeCode;
	public NavitaireEnums.ChargeType chargeType;
	public NavitaireEnums.CollectType collectType;
	public String currencyCode;
	public BigDecimal amount;
	public String chargeDetail;
	public String foreignCurrencyCode;
	public BigDecimal foreignAmount;

	public static ServiceCharge loadFrom(Element el) throws Exception{
		if(el == null || WSHelper.getBooleanNS(el, "nil", true)) return null;
		ServiceCharge obj = new ServiceCharge();
		obj.load(el);
		return obj;
	}

	public static ServiceCharge loadFromNS(Element el) throws Exception {
		if(el == null || WSHelper.getBooleanNS(el, "nil", true)) return null;
		ServiceCharge obj = new ServiceCharge();
		obj.loadNS(el);
		return obj;
	}

	/**
	 * Writes the nine children in a fixed order, types first, which differs from the field order.
	 * chargeType and collectType must be non-null because name() is called on them; the other
	 * fields pass through String.valueOf, so a null becomes "null".
	 */
	@Override
	public void fillXML(WSHelper h, Element el) {
		h.addChild(el, "ns11:ChargeType", chargeType.name(), false);
		h.addChild(el, "ns11:CollectType", collectType.name(), false);
		h.addChild(el, "ns11:ChargeCode", String.valueOf(chargeCode), false);
    	h.addChild(el, "ns11:TicketCode", String.valueOf(ticketCode), false);
		h.addChild(el, "ns11:CurrencyCode", String.valueOf(currencyCode), false);
		// BigDecimal.toString keeps the scale, so an amount of 12.50 is written as "12.50", not
		// "12.5".
		h.addChild(el, "ns11:Amount", String.valueOf(amount), false);
		h.addChild(el, "ns11:ChargeDetail", String.valueOf(chargeDetail), false);
		h.addChild(el, "ns11:ForeignCurrencyCode", String.valueOf(foreignCurrencyCode), false);
		h.addChild(el, "ns11:ForeignAmount", String.valueOf(foreignAmount), false);
	}

	protected void load(Element el) throws Exception {
		// Enum.valueOf needs the exact constant name. Text that matches no constant throws
		// IllegalArgumentException and a null string throws NullPointerException, either of which
		// aborts the whole load.
		chargeType = NavitaireEnums.ChargeType.valueOf(WSHelper.getString(el, "ChargeType", false));
		collectType = NavitaireEnums.CollectType.valueOf(WSHelper.getString(el, "CollectType", false));
		chargeCode = WSHelper.getString(el, "ChargeCode", false);
		ticketCode = WSHelper.getString(el, "TicketCode", false);
		currencyCode = WSHelper.getString(el, "CurrencyCode", false);
		amount = WSHelper.getBigDecimal(el, "Amount", false);
		chargeDetail = WSHelper.getString(el, "ChargeDetail", false);
		foreignCurrencyCode = WSHelper.getString(el, "ForeignCurrencyCode", false);
		foreignAmount = WSHelper.getBigDecimal(el, "ForeignAmount", false);
	}

	protected void loadNS(Element el) throws Exception {
		chargeType = NavitaireEnums.ChargeType.valueOf(WSHelper.getStringNS(el, "ChargeType", false));
		collectType = NavitaireEnums.CollectType.valueOf(WSHelper.getStringNS(el, "CollectType", false));
    	chargeCode = WSHelper.getStringNS(el, "ChargeCode", false);
    	ticketCode = WSHelper.getStringNS(el, "TicketCode", false);
		currencyCode = WSHelper.getStringNS(el, "CurrencyCode", false);
		amount = WSHelper.getBigDecimalNS(el, "Amount", false);
		chargeDetail = WSHelper.getStringNS(el, "ChargeDetail", false);
		foreignCurrencyCode = WSHelper.getStringNS(el, "ForeignCurrencyCode", false);
		foreignAmount = WSHelper.getBigDecimalNS(el, "ForeignAmount", false);
	}

	@Override
	public Element toXMLElement(WSHelper h, Element parent) {
		Element el = h.createElement("ns11:ServiceCharge");
		fillXML(h, el);
		return el;
	}
}
