/*
 * Wraps one BookingQueue as the only child of an n15:CommitBookingQueueRequest element, read by
 * loadFrom and written by toXMLElement through fillXML.
 */
package com.pritarel.navitaire.queue;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class CommitBookingQueueRequest extends WSObject {

  public BookingQueue bookingQueue;

  public static CommitBookingQueueRequest loadFrom(Element element) throws Exception {
    // Null for an absent element or one whose nil attribute is true or 1.
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    CommitBookingQueueRequest obj = new CommitBookingQueueRequest();
    obj.load(element);
    return obj;
  }

  @Override
  protected void load(Element element) throws Exception {
    // Found by local name, so any prefix in the reply matches; missing leaves null.
    bookingQueue = BookingQueue.loadFrom(WSHelper.getElement(element, "BookingQueue"));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // Skipped when bookingQueue is null.
    helper.addChildNode(parent, "n15:BookingQueue", null, bookingQueue);
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("n15:CommitBookingQueueRequest");
    fillXML(helper, element);
    return element;
  }
}
