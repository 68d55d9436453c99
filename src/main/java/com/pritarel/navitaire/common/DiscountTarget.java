/*
 * Holds four Boolean flags, listPrice, fees, taxes and personalizations, and moves them between a
 * DOM element and this object. loadFrom and loadFromNS return null for a null or nil-flagged
 * element and otherwise read each flag with the plain or NS WSHelper boolean getter. fillXML
 * writes the flags back as ns8 children, and toXMLElement wraps them in a new ns8:DiscountTarget
 * element.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class DiscountTarget
  extends WSObject
{
  /**
   * These are Boolean objects, so a fresh instance holds null for each; unboxing one that was
   * never set throws NullPointerException.
   */
  public Boolean listPrice;
  public Boolean fees;
  public Boolean taxes;
  public Boolean personalizations;
  
  public static DiscountTarget loadFrom(Element e)
    throws Exception
  {
    if ((e == null) || (WSHelper.getBooleanNS(e, "nil", true))) {
      return null;
    }
    DiscountTarget o = new DiscountTarget();
    o.load(e);
    return o;
  }
  
  public static DiscountTarget loadFromNS(Element e)
    throws Exception
  {
    if ((e == null) || (WSHelper.getBooleanNS(e, "nil", true))) {
      return null;
    }
    DiscountTarget o = new DiscountTarget();
    o.loadNS(e);
    return o;
  }
  
  /**
   * The flags are written as the literal text true or false; an unset one as false.
   */
  public void fillXML(WSHelper helper, Element e)
  {
    helper.addChild(e, "ns8:ListPrice", Boolean.TRUE.equals(this.listPrice) ? "true" : "false", false);
    helper.addChild(e, "ns8:Fees", Boolean.TRUE.equals(this.fees) ? "true" : "false", false);
    helper.addChild(e, "ns8:Taxes", Boolean.TRUE.equals(this.taxes) ? "true" : "false", false);
    helper.addChild(e, "ns8:Personalizations", Boolean.TRUE.equals(this.personalizations) ? "true" : "false", false);
  }
  
  protected void load(Element e)
    throws Exception
  {
    this.listPrice = WSHelper.getBoolean(e, "ListPrice", false);
    this.fees = WSHelper.getBoolean(e, "Fees", false);
    this.taxes = WSHelper.getBoolean(e, "Taxes", false);
    this.personalizations = WSHelper.getBoolean(e, "Personalizations", false);
  }
  
  protected void loadNS(Element e)
    throws Exception
  {
    this.listPrice = WSHelper.getBooleanNS(e, "ListPrice", false);
    this.fees = WSHelper.getBooleanNS(e, "Fees", false);
    this.taxes = WSHelper.getBooleanNS(e, "Taxes", false);
    this.personalizations = WSHelper.getBooleanNS(e, "Personalizations", false);
  }
  
  /**
   * Builds a new ns8:DiscountTarget element and fills it with the four flags via fillXML.
   */
  public Element toXMLElement(WSHelper helper, Element parent)
  {
    Element e = helper.createElement("ns8:DiscountTarget");
    fillXML(helper, e);
    return e;
  }
}
