/*
 * Pairs a system code with a record locator for a get-booking lookup. load reads both children.
 * fillXML writes both on every call, SystemCode first, inside the ns9:GetByThirdPartyRecordLocator
 * element made by toXMLElement. GetBookingRequestData includes this object only when it is
 * non-null.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class GetByThirdPartyRecordLocator
extends WSObject
{
    private String _SystemCode;
    private String _RecordLocator;

    public static GetByThirdPartyRecordLocator loadFrom(Element element)
    throws Exception {
        if (element == null) {
            return null;
        }
        GetByThirdPartyRecordLocator item = new GetByThirdPartyRecordLocator();
        item.load(element);
        return item;
    }

    @Override
    public void fillXML(WSHelper ctx, Element elem) {
        // The output order is SystemCode then RecordLocator, the same order in which load reads
        // them, so a load followed by fillXML keeps the children in that order.
        ctx.addChild(elem, "ns9:SystemCode", String.valueOf(this._SystemCode), false);
        ctx.addChild(elem, "ns9:RecordLocator", String.valueOf(this._RecordLocator), false);
    }

    public String getRecordLocator() {
        return this._RecordLocator;
    }

    public String getSystemCode() {
        return this._SystemCode;
    }

    protected void load(Element element)
    throws Exception {
        this.setSystemCode(WSHelper.getString(element, "SystemCode", false));
        this.setRecordLocator(WSHelper.getString(element, "RecordLocator", false));
    }

    public void setRecordLocator(String recordLocator) {
        this._RecordLocator = recordLocator;
    }

    public void setSystemCode(String systemCode) {
        this._SystemCode = systemCode;
    }

    @Override
    public Element toXMLElement(WSHelper ctx, Element parent) {
        Element elem = ctx.createElement("ns9:GetByThirdPartyRecordLocator");
        this.fillXML(ctx, elem);
        return elem;
    }
}
