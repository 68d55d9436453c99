/*
 * Wraps a single record locator for a get-booking lookup. load parses it from a RecordLocator
 * child, and fillXML writes it back inside the ns9:GetByRecordLocator element made by
 * toXMLElement. GetBookingRequestData holds one of these and emits it only when it is set.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class GetByRecordLocator
extends WSObject
{
    private String _RecordLocator;

    /**
     * A null element gives null, which is how GetBookingRequestData is left with no record-locator
     * lookup when that child is absent.
     */
    public static GetByRecordLocator loadFrom(Element element)
    throws Exception {
        if (element == null) {
            return null;
        }
        GetByRecordLocator item = new GetByRecordLocator();
        item.load(element);
        return item;
    }

    @Override
    public void fillXML(WSHelper ctx, Element elem) {
        ctx.addChild(elem, "ns9:RecordLocator", String.valueOf(this._RecordLocator), false);
    }

    public String getRecordLocator() {
        return this._RecordLocator;
    }

    protected void load(Element element)
    throws Exception {
        this.setRecordLocator(WSHelper.getString(element, "RecordLocator", false));
    }

    public void setRecordLocator(String recordLocator) {
        this._RecordLocator = recordLocator;
    }

    @Override
    public Element toXMLElement(WSHelper ctx, Element parent) {
        Element elem = ctx.createElement("ns9:GetByRecordLocator");
        this.fillXML(ctx, elem);
        return elem;
    }
}
