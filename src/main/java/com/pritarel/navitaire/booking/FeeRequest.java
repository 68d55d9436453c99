/*
 * Holds one fee request line and moves it between a DOM element and the outgoing SOAP body: a
 * passenger number, a fee number, an optional net amount and a currency code. loadFrom builds an
 * instance and fills it through load, which reads each field from a child with the same tag name.
 * toXMLElement creates an ns9:FeeRequest element and hands it to fillXML, which appends the
 * children in a fixed order.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.math.BigDecimal;

import org.w3c.dom.Element;

public class FeeRequest
extends WSObject
{
    private Integer mPassengerNumber;
    private Integer mFeeNumber;
    private BigDecimal mNetAmount;
    private String mCurrencyCode;

    /**
     * A null element gives null, so a caller can pass an optional child straight through; any
     * other element yields a new instance populated by load.
     */
    public static FeeRequest loadFrom(Element element)
    throws Exception {
        if (element == null) {
            return null;
        }
        FeeRequest item = new FeeRequest();
        item.load(element);
        return item;
    }

    @Override
    public void fillXML(WSHelper ctx, Element elem) {
        // The children are written in this order: PassengerNumber, FeeNumber, NetAmount,
        // CurrencyCode. NetAmount is the only one skipped when unset; the other three are added on
        // every call.
        ctx.addChild(elem, "ns9:PassengerNumber", String.valueOf(this.mPassengerNumber), false);
        ctx.addChild(elem, "ns9:FeeNumber", String.valueOf(this.mFeeNumber), false);
        if (this.mNetAmount != null) {
            ctx.addChild(elem, "ns9:NetAmount", String.valueOf(this.mNetAmount), false);
        }
        ctx.addChild(elem, "ns9:CurrencyCode", String.valueOf(this.mCurrencyCode), false);
    }

    public String getCurrencyCode() {
        return this.mCurrencyCode;
    }

    public Integer getFeeNumber() {
        return this.mFeeNumber;
    }

    public BigDecimal getNetAmount() {
        return this.mNetAmount;
    }

    public Integer getPassengerNumber() {
        return this.mPassengerNumber;
    }

    protected void load(Element element)
    throws Exception {
        this.setPassengerNumber(WSHelper.getInteger(element, "PassengerNumber", false));
        this.setFeeNumber(WSHelper.getInteger(element, "FeeNumber", false));
        this.setNetAmount(WSHelper.getBigDecimal(element, "NetAmount", false));
        this.setCurrencyCode(WSHelper.getString(element, "CurrencyCode", false));
    }

    public void setCurrencyCode(String currencyCode) {
        this.mCurrencyCode = currencyCode;
    }

    public void setFeeNumber(Integer feeNumber) {
        this.mFeeNumber = feeNumber;
    }

    public void setNetAmount(BigDecimal netAmount) {
        this.mNetAmount = netAmount;
    }

    public void setPassengerNumber(Integer passengerNumber) {
        this.mPassengerNumber = passengerNumber;
    }

    @Override
    public Element toXMLElement(WSHelper ctx, Element parent) {
        // The parent argument is not used here; the returned element comes from ctx.createElement,
        // and fillXML adds its children.
        Element elem = ctx.createElement("ns9:FeeRequest");
        this.fillXML(ctx, elem);
        return elem;
    }
}
