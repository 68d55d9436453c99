/*
 * Reads the service's answer to a sell call, keeping the BookingUpdateResponseData held by the
 * response element on top of what ServiceMessage provides.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;

public class SellResponse extends ServiceMessage {
    private BookingUpdateResponseData _BookingUpdateResponseData;

    public static SellResponse loadFrom(Element source) throws Exception {
        if (source == null)
            return null;

        SellResponse target = new SellResponse();
        target.load(source);
        return target;
    }

    public BookingUpdateResponseData getBookingUpdateResponseData() {
        return _BookingUpdateResponseData;
    }

    @Override
    protected void load(Element source) throws Exception {
        // Only the BookingUpdateResponseData child is read here. If getElement yields null,
        // loadFrom returns null and the field is left null.
        this._BookingUpdateResponseData = BookingUpdateResponseData.loadFrom(WSHelper.getElement(source, "BookingUpdateResponseData"));
    }

    public void setBookingUpdateResponseData(BookingUpdateResponseData val) {
        _BookingUpdateResponseData = val;
    }
}
