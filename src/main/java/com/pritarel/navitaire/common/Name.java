/*
 * Moves a person's name between a DOM element and five public string fields: title, first, middle
 * and last name, and suffix. loadFrom and loadFromNS return null for a null or nil-flagged element
 * and otherwise read each part with the plain or NS WSHelper string getters. fillXML writes all
 * five back as ns8 children, and toXMLElement wraps them in a new ns8:Name element.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class Name
  extends WSObject
{
  public String title;
  public String firstName;
  public String middleName;
  public String lastName;
  public String suffix;
  
  public static Name loadFrom(Element e)
    throws Exception
  {
    if ((e == null) || (WSHelper.getBooleanNS(e, "nil", true))) {
      return null;
    }
    Name o = new Name();
    o.load(e);
    return o;
  }
  
  public static Name loadFromNS(Element e)
    throws Exception
  {
    if ((e == null) || (WSHelper.getBooleanNS(e, "nil", true))) {
      return null;
    }
    Name o = new Name();
    o.loadNS(e);
    return o;
  }
  
  public void fillXML(WSHelper helper, Element e)
  {
    // Every part is written even when unset, so a missing middleName comes out as the text null
    // rather than as an absent element.
    helper.addChild(e, "ns8:Title", String.valueOf(this.title), false);
    helper.addChild(e, "ns8:FirstName", String.valueOf(this.firstName), false);
    helper.addChild(e, "ns8:MiddleName", String.valueOf(this.middleName), false);
    helper.addChild(e, "ns8:LastName", String.valueOf(this.lastName), false);
    helper.addChild(e, "ns8:Suffix", String.valueOf(this.suffix), false);
  }
  
  protected void load(Element e)
    throws Exception
  {
    this.title = WSHelper.getString(e, "Title", false);
    this.firstName = WSHelper.getString(e, "FirstName", false);
    this.middleName = WSHelper.getString(e, "MiddleName", false);
    this.lastName = WSHelper.getString(e, "LastName", false);
    this.suffix = WSHelper.getString(e, "Suffix", false);
  }
  
  /**
   * Used by loadFromNS; reads the same five children as load through the NS getters.
   */
  protected void loadNS(Element e)
    throws Exception
  {
    this.title = WSHelper.getStringNS(e, "Title", false);
    this.firstName = WSHelper.getStringNS(e, "FirstName", false);
    this.middleName = WSHelper.getStringNS(e, "MiddleName", false);
    this.lastName = WSHelper.getStringNS(e, "LastName", false);
    this.suffix = WSHelper.getStringNS(e, "Suffix", false);
  }
  
  public Element toXMLElement(WSHelper helper, Element parent)
  {
    Element e = helper.createElement("ns8:Name");
    fillXML(helper, e);
    return e;
  }
}
