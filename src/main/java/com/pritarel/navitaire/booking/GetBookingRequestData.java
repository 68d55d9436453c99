/*
 * Request body for fetching a booking. It carries a selector string and up to three lookup
 * objects: by record locator, by third-party record locator, or by ID. load parses the string,
 * then each nested element through the loadFrom of the matching class. fillXML writes
 * GetBookingBy, followed by whichever lookup objects are non-null. toXMLElement wraps everything
 * in a book:GetBookingReqData element.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class GetBookingRequestData
extends WSObject
{
    private String _GetBookingBy;
    private GetByID _GetByID;
    private GetByRecordLocator _GetByRecordLocator;
    private GetByThirdPartyRecordLocator _GetByThirdPartyRecordLocator;

    public static GetBookingRequestData loadFrom(Element element)
    throws Exception {
        if (element == null) {
            return null;
        }
        GetBookingRequestData item = new GetBookingRequestData();
        item.load(element);
        return item;
    }

    @Override
    public void fillXML(WSHelper ctx, Element elem) {
        // GetBookingBy is written on every call; the lookup children follow only when set. Their
        // output order (record locator, third party, ID) differs from the field order, so moving
        // these blocks changes the order of the XML children.
        ctx.addChild(elem, "ns9:GetBookingBy", String.valueOf(this._GetBookingBy), false);
        if (this._GetByRecordLocator != null) {
            ctx.addChildNode(elem, "ns9:GetByRecordLocator", null, this._GetByRecordLocator);
        }
        if (this._GetByThirdPartyRecordLocator != null) {
            ctx.addChildNode(elem, "ns9:GetByThirdPartyRecordLocator", null, this._GetByThirdPartyRecordLocator);
        }
        if (this._GetByID != null) {
            ctx.addChildNode(elem, "ns9:GetByID", null, this._GetByID);
        }
    }

    public String getGetBookingBy() {
        return this._GetBookingBy;
    }

    public GetByID getGetByID() {
        return this._GetByID;
    }

    public GetByRecordLocator getGetByRecordLocator() {
        return this._GetByRecordLocator;
    }

    public GetByThirdPartyRecordLocator getGetByThirdPartyRecordLocator() {
        return this._GetByThirdPartyRecordLocator;
    }

    protected void load(Element element)
    throws Exception {
        this.setGetBookingBy(WSHelper.getString(element, "GetBookingBy", false));
        // When WSHelper.getElement returns null, GetByRecordLocator.loadFrom and
        // GetByThirdPartyRecordLocator.loadFrom also return null, which leaves that lookup unset.
        this.setGetByRecordLocator(GetByRecordLocator.loadFrom(WSHelper.getElement(element, "GetByRecordLocator")));
        this.setGetByThirdPartyRecordLocator(GetByThirdPartyRecordLocator.loadFrom(WSHelper.getElement(element, "GetByThirdPartyRecordLocator")));
        this.setGetByID(GetByID.loadFrom(WSHelper.getElement(element, "GetByID")));
    }

    public void setGetBookingBy(String getBookingBy) {
        this._GetBookingBy = getBookingBy;
    }

    public void setGetByID(GetByID getByID) {
        this._GetByID = getByID;
    }

    public void setGetByRecordLocator(GetByRecordLocator getByRecordLocator) {
        this._GetByRecordLocator = getByRecordLocator;
    }

    public void setGetByThirdPartyRecordLocator(GetByThirdPartyRecordLocator getByThirdPartyRecordLocator) {
        this._GetByThirdPartyRecordLocator = getByThirdPartyRecordLocator;
    }

    @Override
    public Element toXMLElement(WSHelper ctx, Element parent) {
        // The root element uses the book prefix while its children use ns9, and the parent
        // argument is not used.
        Element elem = ctx.createElement("book:GetBookingReqData");
        this.fillXML(ctx, elem);
        return elem;
    }
}
