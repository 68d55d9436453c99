/*
 * Bundles a list of booking components with an UpdateType flag set, and converts them to and from
 * an ns9:UpdateBookingComponentDataRequestData element. Both fields are public and may be null.
 * fillXML writes only the fields that are set, and load creates the list only when its container
 * is present.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UpdateBookingComponentDataRequestData extends WSObject {

    public List<BookingComponent> bookingComponentList;
    public UpdateType updateType;

    public static UpdateBookingComponentDataRequestData loadFrom(Element node) throws Exception {
        // Besides a null element, an element whose nil flag getBooleanNS reports as true also
        // gives null. This keeps an explicitly nil value from becoming an empty object.
        if (node == null || WSHelper.getBooleanNS(node, "nil", true)) {
            return null;
        }
        UpdateBookingComponentDataRequestData obj = new UpdateBookingComponentDataRequestData();
        obj.load(node);
        return obj;
    }

    public void fillXML(WSHelper h, Element node) {
        if (bookingComponentList != null) {
            // The components are written through addChildArray without an item element name,
            // unlike the string list in TypeOfSale, which passes ns4:string.
            h.addChildArray(node, "ns9:BookingComponentList", bookingComponentList);
        }
        if (updateType != null) {
            h.addChildNode(node, "ns9:UpdateType", null, updateType);
        }
    }

    protected void load(Element node) throws Exception {
        NodeList componentNodes = WSHelper.getElementChildren(node, "BookingComponentList");
        if (componentNodes != null) {
            // The list is created only when needed. An element without BookingComponentList leaves
            // it null, and fillXML then omits it; an empty container produces an empty list.
            if (this.bookingComponentList == null) {
                this.bookingComponentList = new ArrayList<>();
            }
            for (int i = 0; i < componentNodes.getLength(); i++) {
                Element componentElement = (Element) componentNodes.item(i);
                this.bookingComponentList.add(BookingComponent.loadFrom(componentElement));
            }
        }
        // UpdateType.loadFrom applies the same null and nil rule, so a missing or nil child leaves
        // updateType null.
        this.updateType = UpdateType.loadFrom(WSHelper.getElement(node, "UpdateType"));
    }

    public Element toXMLElement(WSHelper h, Element parent) {
        Element node = h.createElement("ns9:UpdateBookingComponentDataRequestData");
        fillXML(h, node);
        return node;
    }
}
