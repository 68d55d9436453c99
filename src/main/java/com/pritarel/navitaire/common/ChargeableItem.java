/*
 * Maps a charge record between a DOM element and seven public fields: two amounts with their
 * currency codes, a chargeable flag, a code and a type code. The static loadFrom and loadFromNS
 * factories screen out null and nil-flagged elements. Otherwise they fill a fresh instance through
 * load or loadNS, which differ only in which family of WSHelper getters reads each child.
 * toXMLElement goes the other way, creating an ns8:ChargeableItem element and filling it with
 * fillXML.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.math.BigDecimal;

import org.w3c.dom.Element;

public class ChargeableItem
  extends WSObject
{
  /**
   * Pairs with currencyCode, as foreignAmount pairs with foreignCurrencyCode; nothing here
   * converts one amount into the other or checks that they agree.
   */
  public BigDecimal amount;
  public String currencyCode;
  public BigDecimal foreignAmount;
  public String foreignCurrencyCode;
  public Boolean isChargeable;
  public String code;
  public String typeCode;
  
  public static ChargeableItem loadFrom(Element e)
    throws Exception
  {
    // A null element, or one the helper's nil check flags, yields null rather than an empty
    // object, so callers must handle a null result.
    if ((e == null) || (WSHelper.getBooleanNS(e, "nil", true))) {
      return null;
    }
    ChargeableItem o = new ChargeableItem();
    o.load(e);
    return o;
  }
  
  public static ChargeableItem loadFromNS(Element e)
    throws Exception
  {
    if ((e == null) || (WSHelper.getBooleanNS(e, "nil", true))) {
      return null;
    }
    ChargeableItem o = new ChargeableItem();
    o.loadNS(e);
    return o;
  }
  
  /**
   * Every field is written unconditionally. A null string or amount goes through String.valueOf
   * and becomes the text "null". An unset isChargeable is written as false.
   */
  public void fillXML(WSHelper helper, Element e)
  {
    // String.valueOf falls through to BigDecimal.toString, so an amount built from "1E+3" is
    // written as 1E+3, not 1000.
    helper.addChild(e, "ns8:Amount", String.valueOf(this.amount), false);
    helper.addChild(e, "ns8:CurrencyCode", String.valueOf(this.currencyCode), false);
    helper.addChild(e, "ns8:ForeignAmount", String.valueOf(this.foreignAmount), false);
    helper.addChild(e, "ns8:ForeignCurrencyCode", String.valueOf(this.foreignCurrencyCode), false);
    helper.addChild(e, "ns8:IsChargeable", Boolean.TRUE.equals(this.isChargeable) ? "true" : "false", false);
    helper.addChild(e, "ns8:Code", String.valueOf(this.code), false);
    helper.addChild(e, "ns8:TypeCode", String.valueOf(this.typeCode), false);
  }
  
  protected void load(Element e)
    throws Exception
  {
    this.amount = WSHelper.getBigDecimal(e, "Amount", false);
    this.currencyCode = WSHelper.getString(e, "CurrencyCode", false);
    this.foreignAmount = WSHelper.getBigDecimal(e, "ForeignAmount", false);
    this.foreignCurrencyCode = WSHelper.getString(e, "ForeignCurrencyCode", false);
    this.isChargeable = WSHelper.getBoolean(e, "IsChargeable", false);
    this.code = WSHelper.getString(e, "Code", false);
    this.typeCode = WSHelper.getString(e, "TypeCode", false);
  }
  
  /**
   * Reads the same seven children as load but through the NS getter variants; which of the two
   * runs depends only on the factory the caller picks.
   */
  protected void loadNS(Element e)
    throws Exception
  {
    this.amount = WSHelper.getBigDecimalNS(e, "Amount", false);
    this.currencyCode = WSHelper.getStringNS(e, "CurrencyCode", false);
    this.foreignAmount = WSHelper.getBigDecimalNS(e, "ForeignAmount", false);
    this.foreignCurrencyCode = WSHelper.getStringNS(e, "ForeignCurrencyCode", false);
    this.isChargeable = WSHelper.getBooleanNS(e, "IsChargeable", false);
    this.code = WSHelper.getStringNS(e, "Code", false);
    this.typeCode = WSHelper.getStringNS(e, "TypeCode", false);
  }
  
  public Element toXMLElement(WSHelper helper, Element parent)
  {
    Element e = helper.createElement("ns8:ChargeableItem");
    fillXML(helper, e);
    return e;
  }
}
