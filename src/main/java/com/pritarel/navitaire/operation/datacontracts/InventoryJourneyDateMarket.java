/*
 * Reads one date-market from DOM: its departure date, the two stations, the tax flag and the
 * InventoryJourney entries beneath it. loadFrom returns null only for a null element and otherwise
 * fills a new instance. The class has no writer.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.soapclient.WSHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InventoryJourneyDateMarket {

    public Date DepartureDate;
    public String DepartureStation;
    public String ArrivalStation;
    public boolean IncludesTaxesAndFees;
    public List<InventoryJourney> Journeys;

    public static InventoryJourneyDateMarket loadFrom(Element e) throws Exception
    {
        if (e == null) {
            return null;
        }
        InventoryJourneyDateMarket ret = new InventoryJourneyDateMarket();
        ret.load(e);
        return ret;
    }

    protected void load(Element e) throws Exception
    {
        DepartureDate = WSHelper.getDate(e, "DepartureDate", false);
        DepartureStation = WSHelper.getString(e, "DepartureStation", false);
        ArrivalStation = WSHelper.getString(e, "ArrivalStation", false);
        IncludesTaxesAndFees = WSHelper.getBoolean(e, "IncludesTaxesAndFees", false);

        // getElementsByTagName searches all descendants, not only direct children, and matches on
        // the element's qualified tag name. Journeys is never null after load; it is simply empty
        // when nothing matches.
        NodeList pxList = e.getElementsByTagName("InventoryJourney");
        int sz = pxList.getLength();
        Journeys = new ArrayList<InventoryJourney>(sz);
        for (int i=0; i<sz; i++)
        {
            Journeys.add(InventoryJourney.loadFrom((Element)pxList.item(i)));
        }
    }

}
