/*
 * Extends StateMessage with a journey's two flags and its InventorySegment array, handling the
 * inherited part first when reading from or writing to DOM. loadFrom returns null only for a null
 * element. load calls super.load first, then reads the flags and every Segments child.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.booking.StateMessage;
import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InventoryJourney extends StateMessage {

    /**
     * As a primitive this field is never null, so fillXML always writes either true or false for
     * it.
     */
    public boolean NotForGeneralUse;
    public String BlockAllActivities;
    public InventorySegment[] Segments;

    public static InventoryJourney loadFrom(Element e) throws Exception
    {
        if (e == null){
            return null;
        }
        InventoryJourney ret = new InventoryJourney();
        ret.load(e);
        return ret;
    }

    @Override
    public void fillXML(WSHelper helper, Element elem) {
        // The inherited fields are written before the journey's own children, in the same order
        // that load reads them.
        super.fillXML(helper, elem);
        helper.addChild(elem, "ns11:NotForGeneralUse", NotForGeneralUse+"", false);
        helper.addChild(elem, "ns11:BlockAllActivities", BlockAllActivities+"", false);
        if(Segments != null){
            helper.addChildArray(elem, "ns11:Segments", Segments);
        }

    }

    @Override
    protected void load(Element e) throws Exception
    {
        super.load(e);
        NotForGeneralUse = WSHelper.getBoolean(e, "NotForGeneralUse", false);
        BlockAllActivities = WSHelper.getString(e, "BlockAllActivities", false);

        // Segments is always replaced by a new array, which is empty when no Segments children are
        // found, so after load it is never null. The null check in fillXML only matters for
        // instances built by hand.
        int i = 0;
        NodeList xpaxList = WSHelper.getElementChildren(e, "Segments");
        int sz = xpaxList == null ? 0 : xpaxList.getLength();
        Segments = new InventorySegment[sz];
        while (i < sz)
        {
            Segments[i] = (InventorySegment.loadFrom((Element) xpaxList.item(i)));
            i++;
        }

    }

    @Override
    public Element toXMLElement(WSHelper helper, Element parent) {
        Element elem = helper.createElement("ns11:InventoryJourney");
        fillXML(helper, elem);
        return elem;
    }
}
