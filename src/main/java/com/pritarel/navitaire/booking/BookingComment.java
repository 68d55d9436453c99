/*
 * Carries one booking comment, its text and a CommentType enum, between XML and Java. load reads
 * the type as text and maps it by constant name. fillXML writes name() back, so a type read in is
 * written out as the same string. Fields left null are left out of the XML.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class BookingComment extends WSObject {

  private String _CommentText;
  private NavitaireEnums.CommentType _CommentType;

  public static BookingComment loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    BookingComment obj = new BookingComment();
    obj.load(element);
    return obj;
  }

  public String getCommentText() {
    return _CommentText;
  }

  public void setCommentText(String value) {
    _CommentText = value;
  }

  public NavitaireEnums.CommentType getCommentType() {
    return _CommentType;
  }

  public void setCommentType(NavitaireEnums.CommentType value) {
    _CommentType = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    _CommentText = WSHelper.getString(element, "CommentText", false);
    String CommentTypeText = WSHelper.getString(element, "CommentType", false);
    // Enum.valueOf needs an exact, case-sensitive constant name; text that matches none throws
    // IllegalArgumentException, which escapes load and loadFrom. Absent text leaves the type null.
    _CommentType = CommentTypeText == null ? null : NavitaireEnums.CommentType.valueOf(CommentTypeText);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_CommentText != null) {
      helper.addChild(parent, "ns9:CommentText", String.valueOf(_CommentText), false);
    }
    if (_CommentType != null) {
      // name() rather than toString is used, so the written text always matches what valueOf
      // accepts in load.
      helper.addChild(parent, "ns9:CommentType", _CommentType.name(), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:BookingComment");
    fillXML(helper, element);
    return element;
  }
}
