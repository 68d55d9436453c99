/*
 * Maps a low fare availability response to and from XML. loadFrom and load read each child of
 * DateMarketLowFareList into a DateMarketLowFare. fillXML and toXMLElement write that list back
 * under the ns9 prefix.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LowFareAvailabilityResponse extends WSObject {

    public List<DateMarketLowFare> dateMarketLowFareList = new ArrayList<>();

    /**
     * Returns null for a null element or one flagged nil; otherwise a new instance is filled by
     * load.
     */
    public static LowFareAvailabilityResponse loadFrom(Element parentElement) throws Exception {
        LowFareAvailabilityResponse element = null;
        if (parentElement != null) {
            boolean isNil = WSHelper.getBooleanNS(parentElement, "nil", true);
            if (!isNil) {
                element = new LowFareAvailabilityResponse();
                element.load(parentElement);
            }
        }

        return element;
    }

    @Override
    public void fillXML(WSHelper pWS, Element pRoot) {

        if (dateMarketLowFareList != null) {
            pWS.addChildArray(pRoot, "ns9:DateMarketLowFareList", dateMarketLowFareList);
        }
    }

    protected void load(Element root) throws Exception {
        NodeList els;
        // If the list element is absent, nothing is added and the list stays empty. Each child
        // goes to DateMarketLowFare.loadFrom in document order.
        if ((els = WSHelper.getElementChildren(root, "DateMarketLowFareList")) != null) {
            for (int i = 0; i < els.getLength(); i++) {
                Element el = (Element) els.item(i);
                this.dateMarketLowFareList.add(DateMarketLowFare.loadFrom(el));
            }
        }
    }

    @Override
    public Element toXMLElement(WSHelper pWS, Element pRoot) {
        // pRoot is not used; the children are written into the new element instead.
        Element el = pWS.createElement("ns9:LowFareAvailabilityResponse");
        fillXML(pWS, el);

        return el;
    }

}
