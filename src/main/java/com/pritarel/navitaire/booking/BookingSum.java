/*
 * Holds three booking totals read from a response element. `loadFrom` returns null for a missing
 * or nil element and otherwise calls `load`, which parses each total as a BigDecimal into a
 * private field. The totals have getters but no setters, so an instance reflects only what was
 * parsed. `fillXML` writes back each non-null total, and `toXMLElement` wraps them in
 * ns9:BookingSum.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.math.BigDecimal;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class BookingSum extends WSObject {

  private BigDecimal _BalanceDue;
  private BigDecimal _AuthorizedBalanceDue;
  private BigDecimal _TotalCost;

  public static BookingSum loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    BookingSum obj = new BookingSum();
    obj.load(element);
    return obj;
  }

  public BigDecimal getBalanceDue() {
    return _BalanceDue;
  }

  public BigDecimal getAuthorizedBalanceDue() {
    return _AuthorizedBalanceDue;
  }

  public BigDecimal getTotalCost() {
    return _TotalCost;
  }

  @Override
  protected void load(Element element) throws Exception {
    // A total whose child element is absent stays null, so each getter can return null and callers
    // must check before comparing or doing arithmetic.
    _BalanceDue = WSHelper.getBigDecimal(element, "BalanceDue", false);
    _AuthorizedBalanceDue = WSHelper.getBigDecimal(element, "AuthorizedBalanceDue", false);
    _TotalCost = WSHelper.getBigDecimal(element, "TotalCost", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_BalanceDue != null) {
      // `String.valueOf` on a BigDecimal uses `toString`, which can give exponent form for some
      // scales: `new BigDecimal("1E+3")` is written as 1E+3.
      helper.addChild(parent, "ns9:BalanceDue", String.valueOf(_BalanceDue), false);
    }
    if (_AuthorizedBalanceDue != null) {
      helper.addChild(parent, "ns9:AuthorizedBalanceDue", String.valueOf(_AuthorizedBalanceDue), false);
    }
    if (_TotalCost != null) {
      helper.addChild(parent, "ns9:TotalCost", String.valueOf(_TotalCost), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:BookingSum");
    fillXML(helper, element);
    return element;
  }
}
