package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class DiscountTarget
  extends WSObject
{
  public Boolean listPrice;
  public Boolean fees;
  public Boolean taxes;
  public Boolean personalizations;
  
  /**
   * Returns null for a null element or a true nil flag, so an absent target stays null instead of
   * becoming four false flags.
   */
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
   * All four flags must be non-null before this call. Each is unboxed with booleanValue(), which
   * throws NullPointerException on a null Boolean. The flags are written as the literal text true
   * or false.
   */
  public void fillXML(WSHelper helper, Element e)
  {
    helper.addChild(e, "ns8:ListPrice", this.listPrice.booleanValue() ? "true" : "false", false);
    helper.addChild(e, "ns8:Fees", this.fees.booleanValue() ? "true" : "false", false);
    helper.addChild(e, "ns8:Taxes", this.taxes.booleanValue() ? "true" : "false", false);
    helper.addChild(e, "ns8:Personalizations", this.personalizations.booleanValue() ? "true" : "false", false);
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
  
  public Element toXMLElement(WSHelper helper, Element parent)
  {
    Element e = helper.createElement("ns8:DiscountTarget");
    fillXML(helper, e);
    return e;
  }
}
