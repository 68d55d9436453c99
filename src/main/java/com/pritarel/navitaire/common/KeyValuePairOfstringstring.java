/*
 * Reads the key and value child strings of an element into a new pair; loadFrom returns null only
 * for a null element and makes no nil check.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;

public class KeyValuePairOfstringstring
{
  public String key;
  public String value;
  
  public static KeyValuePairOfstringstring loadFrom(Element e)
    throws Exception
  {
    if (e == null) {
      return null;
    }
    KeyValuePairOfstringstring o = new KeyValuePairOfstringstring();
    o.load(e);
    return o;
  }
  
  protected void load(Element e)
    throws Exception
  {
    this.key = WSHelper.getString(e, "key", false);
    this.value = WSHelper.getString(e, "value", false);
  }
}
