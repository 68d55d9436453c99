/*
 * Holds the six values of a fee sale request and converts them between DOM elements and the ns9
 * XML sent to the service. Reading goes through the static loadFrom, which builds an empty
 * instance and has load copy each child element's value into the fields through the setters.
 * Writing goes through toXMLElement, which creates the ns9:SellFeeRequestData element and lets
 * fillXML append one child per field.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class SellFeeRequestData extends WSObject {
    private String _CollectedCurrencyCode;
    private String _FeeCode;
    private String _Note;
    private String _OriginatingStationCode;
    private Long _PassengerNumber;
    private String _SellFeeType;

    /**
     * Returns null for a null element instead of an empty object, so a caller that passes an
     * optional child straight through gets null back when it is absent.
     */
    public static SellFeeRequestData loadFrom(Element source) throws Exception {
        if (source == null)
            return null;

        SellFeeRequestData target = new SellFeeRequestData();
        target.load(source);
        return target;
    }

    @Override
    public void fillXML(WSHelper w, Element el) {
        // Children are written in a fixed order, FeeCode first and SellFeeType last, which is the
        // same order load reads them in. Every field is written as a child whether set or not, and
        // PassengerNumber goes out as its decimal text.
        w.addChild(el, "ns9:FeeCode", String.valueOf(_FeeCode), false);
        w.addChild(el, "ns9:OriginatingStationCode", String.valueOf(_OriginatingStationCode), false);
        w.addChild(el, "ns9:CollectedCurrencyCode", String.valueOf(_CollectedCurrencyCode), false);
        w.addChild(el, "ns9:PassengerNumber", String.valueOf(_PassengerNumber), false);
        w.addChild(el, "ns9:Note", String.valueOf(_Note), false);
        w.addChild(el, "ns9:SellFeeType", String.valueOf(_SellFeeType), false);
    }

    public String getCollectedCurrencyCode() {
        return _CollectedCurrencyCode;
    }

    public String getFeeCode() {
        return _FeeCode;
    }

    public String getNote() {
        return _Note;
    }

    public String getOriginatingStationCode() {
        return _OriginatingStationCode;
    }

    public Long getPassengerNumber() {
        return _PassengerNumber;
    }

    public String getSellFeeType() {
        return _SellFeeType;
    }

    protected void load(Element source) throws Exception {
        this.setFeeCode(WSHelper.getString(source, "FeeCode", false));
        this.setOriginatingStationCode(WSHelper.getString(source, "OriginatingStationCode", false));
        this.setCollectedCurrencyCode(WSHelper.getString(source, "CollectedCurrencyCode", false));
        // PassengerNumber is the only field that is not text; it is parsed as a Long by
        // WSHelper.getLong.
        this.setPassengerNumber(WSHelper.getLong(source, "PassengerNumber", false));
        this.setNote(WSHelper.getString(source, "Note", false));
        this.setSellFeeType(WSHelper.getString(source, "SellFeeType", false));
    }

    public void setCollectedCurrencyCode(String val) {
        _CollectedCurrencyCode = val;
    }

    public void setFeeCode(String val) {
        _FeeCode = val;
    }

    public void setNote(String val) {
        _Note = val;
    }

    public void setOriginatingStationCode(String val) {
        _OriginatingStationCode = val;
    }

    public void setPassengerNumber(Long val) {
        _PassengerNumber = val;
    }

    public void setSellFeeType(String val) {
        _SellFeeType = val;
    }

    @Override
    public Element toXMLElement(WSHelper w, Element source) {
        Element el = w.createElement("ns9:SellFeeRequestData");
        this.fillXML(w, el);
        return el;
    }
}
