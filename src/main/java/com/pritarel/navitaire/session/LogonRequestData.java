/*
 * Holds the six logon strings and maps them to and from ns7-prefixed XML elements. fillXML writes
 * each field as a child of the given parent, one after another. load reads them back by unprefixed
 * name. loadFrom builds an instance from an element and returns null when given null.
 */
package com.pritarel.navitaire.session;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class LogonRequestData extends WSObject {
  private String _AgentName;

  private String _DomainCode;

  private String _LocationCode;

  private String _Password;

  private String _RoleCode;

  private String _TerminalInfo;

  public static LogonRequestData loadFrom(Element el)
      throws Exception {
    if (el == null) {
      return null;
    }
    LogonRequestData obj = new LogonRequestData();
    obj.load(el);
    return obj;
  }
  
  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // String.valueOf on a null field yields the text "null", so all six children are written
    // whether or not the field was set.
    helper.addChild(parent, "ns7:DomainCode", String.valueOf(_DomainCode), false);
    helper.addChild(parent, "ns7:AgentName", String.valueOf(_AgentName), false);
    helper.addChild(parent, "ns7:Password", String.valueOf(_Password), false);
    helper.addChild(parent, "ns7:LocationCode", String.valueOf(_LocationCode), false);
    helper.addChild(parent, "ns7:RoleCode", String.valueOf(_RoleCode), false);
    helper.addChild(parent, "ns7:TerminalInfo", String.valueOf(_TerminalInfo), false);
  }

  public String getAgentName() {
    return _AgentName;
  }

  public String getDomainCode() {
    return _DomainCode;
  }

  public String getLocationCode() {
    return _LocationCode;
  }

  public String getPassword() {
    return _Password;
  }

  public String getRoleCode() {
    return _RoleCode;
  }

  public String getTerminalInfo() {
    return _TerminalInfo;
  }

  protected void load(Element n)
    throws Exception {
    // Reads each child by its unprefixed name into the matching field, so a loaded instance can be
    // serialized again with fillXML.
    setDomainCode(WSHelper.getString(n, "DomainCode", false));
    setAgentName(WSHelper.getString(n, "AgentName", false));
    setPassword(WSHelper.getString(n, "Password", false));
    setLocationCode(WSHelper.getString(n, "LocationCode", false));
    setRoleCode(WSHelper.getString(n, "RoleCode", false));
    setTerminalInfo(WSHelper.getString(n, "TerminalInfo", false));
  }

  public void setAgentName(String newValue) {
    _AgentName = newValue;
  }

  public void setDomainCode(String newValue) {
    _DomainCode = newValue;
  }

  public void setLocationCode(String newValue) {
    _LocationCode = newValue;
  }

  public void setPassword(String newValue) {
    _Password = newValue;
  }

  public void setRoleCode(String newValue) {
    _RoleCode = newValue;
  }

  public void setTerminalInfo(String newValue) {
    _TerminalInfo = newValue;
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    // The parent argument is not used, and this method does not attach the new element to it.
    Element el = helper.createElement("ns7:LogonRequestData");
    fillXML(helper, el);
    return el;
  }
}
