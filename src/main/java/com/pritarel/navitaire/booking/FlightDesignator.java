/*
 * Carries a flight's carrier code, flight number and operational suffix, with two parse paths and
 * one writer. loadFrom reads the children through WSHelper.getString, and loadFromNS reads them
 * through WSHelper.getStringNS. Both factories first return null for a missing element or for one
 * whose nil attribute reads as true. fillXML writes the three children under the ns8 prefix, and
 * toXMLElement wraps them in an ns9:FlightDesignator element. equals and hashCode first defer to
 * the WSObject versions, then compare all three strings in a null-safe way.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class FlightDesignator
extends WSObject
{
    private String _CarrierCode;
    private String _FlightNumber;
    private String _OpSuffix;

    public static FlightDesignator loadFrom(Element element)
    throws Exception {
        // An element whose nil attribute WSHelper.getBooleanNS reads as true yields null, not an
        // object with all three fields unset.
        if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
            return null;
        }
        FlightDesignator item = new FlightDesignator();
        item.load(element);
        return item;
    }

    public static FlightDesignator loadFromNS(Element element)
    throws Exception {
        if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
            return null;
        }
        FlightDesignator item = new FlightDesignator();
        item.loadNS(element);
        return item;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class is compared exactly rather than with instanceof, so a subclass instance never
        // equals a FlightDesignator. super.equals must then agree before any field is compared.
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        FlightDesignator that = (FlightDesignator)o;
        // Each field test treats two nulls as equal, and a null against a non-null as different.
        if (this._CarrierCode != null ? !this._CarrierCode.equals(that._CarrierCode) : that._CarrierCode != null) {
            return false;
        }
        if (this._FlightNumber != null ? !this._FlightNumber.equals(that._FlightNumber) : that._FlightNumber != null) {
            return false;
        }
        return !(this._OpSuffix != null ? !this._OpSuffix.equals(that._OpSuffix) : that._OpSuffix != null);
    }

    @Override
    public void fillXML(WSHelper ctx, Element elem) {
        ctx.addChild(elem, "ns8:CarrierCode", String.valueOf(this._CarrierCode), false);
        ctx.addChild(elem, "ns8:FlightNumber", String.valueOf(this._FlightNumber), false);
        ctx.addChild(elem, "ns8:OpSuffix", String.valueOf(this._OpSuffix), false);
    }

    public String getCarrierCode() {
        return this._CarrierCode;
    }

    public String getFlightNumber() {
        return this._FlightNumber;
    }

    public String getOpSuffix() {
        return this._OpSuffix;
    }

    @Override
    public int hashCode() {
        // Starts from super.hashCode and folds in each field with a multiplier of 31, a null field
        // adding 0. Two designators that are equal here therefore hash alike, provided the
        // WSObject equals and hashCode agree with each other.
        int result = super.hashCode();
        result = 31 * result + (this._CarrierCode != null ? this._CarrierCode.hashCode() : 0);
        result = 31 * result + (this._FlightNumber != null ? this._FlightNumber.hashCode() : 0);
        result = 31 * result + (this._OpSuffix != null ? this._OpSuffix.hashCode() : 0);
        return result;
    }

    /**
     * Unlike loadNS, this path assigns through the setters and declares no checked exception.
     */
    protected void load(Element e) {
        this.setCarrierCode(WSHelper.getString(e, "CarrierCode", false));
        this.setFlightNumber(WSHelper.getString(e, "FlightNumber", false));
        this.setOpSuffix(WSHelper.getString(e, "OpSuffix", false));
    }

    protected void loadNS(Element element)
    throws Exception {
        this._CarrierCode = WSHelper.getStringNS(element, "CarrierCode", false);
        this._FlightNumber = WSHelper.getStringNS(element, "FlightNumber", false);
        this._OpSuffix = WSHelper.getStringNS(element, "OpSuffix", false);
    }

    public void setCarrierCode(String carrierCode) {
        this._CarrierCode = carrierCode;
    }

    public void setFlightNumber(String flightNumber) {
        this._FlightNumber = flightNumber;
    }

    public void setOpSuffix(String opSuffix) {
        this._OpSuffix = opSuffix;
    }

    @Override
    public Element toXMLElement(WSHelper ctx, Element parent) {
        Element elem = ctx.createElement("ns9:FlightDesignator");
        this.fillXML(ctx, elem);
        return elem;
    }
}
