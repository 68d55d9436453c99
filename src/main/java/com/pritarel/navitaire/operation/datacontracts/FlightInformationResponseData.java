/*
 * Wraps a response's list of FlightInformation entries. loadFrom returns null for a null or nil
 * element and otherwise builds one entry from each FlightInformation child, in document order. The
 * class has no XML-writing methods, so it is only ever filled from DOM.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.soapclient.WSHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FlightInformationResponseData {


    public List<FlightInformation> flightInformation;

    /**
     * flightInformation is created only when getElementChildren returns a list, so it stays null
     * rather than empty when that call returns null.
     */
    private void load(Element e) throws Exception {
        NodeList info = WSHelper.getElementChildren(e, "FlightInformation");
        if (info != null) {
            flightInformation = new ArrayList<FlightInformation>(info.getLength());
            for(int i = 0; i < info.getLength(); i++) {
                Element inf = (Element)info.item(i);
                flightInformation.add(FlightInformation.loadFrom(inf));
            }
        }
    }

    public static FlightInformationResponseData loadFrom(Element e) throws Exception {
        if (e == null || WSHelper.getBooleanNS(e, "nil", true)) {
            return null;
        }
        FlightInformationResponseData ret = new FlightInformationResponseData();
        ret.load(e);
        return ret;
    }
}
