/*
 * Request payload for baggage processing. It identifies the booking by record locator and
 * passenger Name and nests a ProcessBaggageAction with the add and check-in flags. It also carries
 * a count, a tagged-to station, printer settings, a timestamp and an InventoryLegKey. Reading goes
 * through loadFrom or loadFromNS, which return null for a missing or nil element and otherwise
 * fill the nested objects through their own factories of the same kind. Writing goes through
 * toXMLElement, which creates an ns11 element and lets fillXML add the children in a fixed order.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.common.InventoryLegKey;
import com.pritarel.navitaire.common.Name;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.Date;

import org.w3c.dom.Element;

public class ProcessBaggageRequestData extends WSObject {

    public String lastCode;
    public String cultureCode;
    public ProcessBaggageAction processBaggageAction;
    public String recordLocator;
    public Name name;
    public Integer count;
    public String taggedToStation;
    public Integer iataIdentifier;
    public String printerLocation;
    public String printerName;
    public String printerOn;
    public String printerOff;
    public String printerLineFeed;
    public Date currentTime;
    public InventoryLegKey inventoryLegKey;

    /**
     * Returns null when the element is absent or its nil flag is true, so a missing request body
     * surfaces as null rather than as an empty object.
     */
    public static ProcessBaggageRequestData loadFrom(Element parent) throws Exception {
        if (parent == null || WSHelper.getBooleanNS(parent, "nil", true)) {
            return null;
        }

        ProcessBaggageRequestData item = new ProcessBaggageRequestData();
        item.load(parent);
        return item;
    }

    public static ProcessBaggageRequestData loadFromNS(Element parent) throws Exception {
        if (parent == null || WSHelper.getBooleanNS(parent, "nil", true)) {
            return null;
        }

        ProcessBaggageRequestData item = new ProcessBaggageRequestData();
        item.loadNS(parent);
        return item;
    }

    /**
     * LastCode and CultureCode go out with the ns8 prefix and every later child with ns11. Scalar
     * fields are unguarded, so a null value is written as the text null by String.valueOf.
     */
    public void fillXML(WSHelper h, Element item) {
        h.addChild(item, "ns8:LastCode", String.valueOf(this.lastCode), false);
        h.addChild(item, "ns8:CultureCode", String.valueOf(this.cultureCode), false);

        // The three nested objects are omitted when null instead of being written empty; when
        // present, addChildNode serializes each one under the given name.
        if (processBaggageAction != null) {
            h.addChildNode(item, "ns11:ProcessBaggageAction", null, this.processBaggageAction);
        }

        h.addChild(item, "ns11:RecordLocator", String.valueOf(this.recordLocator), false);
        if (name != null) {
            h.addChildNode(item, "ns11:Name", null, this.name);
        }

        // A count of 2 goes out as the text "2", but a null count goes out as "null".
        h.addChild(item, "ns11:Count", String.valueOf(this.count), false);
        h.addChild(item, "ns11:TaggedToStation", String.valueOf(this.taggedToStation), false);
        h.addChild(item, "ns11:IataIdentifier", String.valueOf(this.iataIdentifier), false);
        h.addChild(item, "ns11:PrinterLocation", String.valueOf(this.printerLocation), false);
        h.addChild(item, "ns11:PrinterName", String.valueOf(this.printerName), false);
        h.addChild(item, "ns11:PrinterOn", String.valueOf(this.printerOn), false);
        h.addChild(item, "ns11:PrinterOff", String.valueOf(this.printerOff), false);
        h.addChild(item, "ns11:PrinterLineFeed", String.valueOf(this.printerLineFeed), false);
        // The timestamp is formatted by h.stringValueOf rather than Date.toString.
        h.addChild(item, "ns11:CurrentTime", h.stringValueOf(this.currentTime), false);

        if (inventoryLegKey != null) {
            h.addChildNode(item, "ns11:InventoryLegKey", null, this.inventoryLegKey);
        }
    }

    /**
     * Each child is read by local name. ProcessBaggageAction.loadFrom returns null when handed a
     * null element, so that field stays null whenever WSHelper.getElement returns no element.
     */
    protected void load(final Element item) throws Exception {
        lastCode = WSHelper.getString(item, "LastCode", false);
        cultureCode = WSHelper.getString(item, "CultureCode", false);
        recordLocator = WSHelper.getString(item, "RecordLocator", false);
        name = Name.loadFrom(WSHelper.getElement(item, "Name"));
        processBaggageAction = ProcessBaggageAction.loadFrom(WSHelper.getElement(item, "ProcessBaggageAction"));
        count = WSHelper.getInteger(item, "Count", false);
        taggedToStation = WSHelper.getString(item, "TaggedToStation", false);
        iataIdentifier = WSHelper.getInteger(item, "IataIdentifier", false);
        printerLocation = WSHelper.getString(item, "PrinterLocation", false);
        printerName = WSHelper.getString(item, "PrinterName", false);
        printerOn = WSHelper.getString(item, "PrinterOn", false);
        printerOff = WSHelper.getString(item, "PrinterOff", false);
        printerLineFeed = WSHelper.getString(item, "PrinterLineFeed", false);
        currentTime = WSHelper.getDate(item, "CurrentTime", false);
        inventoryLegKey = InventoryLegKey.loadFrom(WSHelper.getElement(item, "InventoryLegKey"));
    }

    /**
     * Name and InventoryLegKey are looked up in the Common data-contract namespace and
     * ProcessBaggageAction in the Booking one. Each is parsed by its own loadFromNS, and the
     * scalar children are read through the namespace-aware getters.
     */
    protected void loadNS(final Element item) throws Exception {
        lastCode = WSHelper.getStringNS(item, "LastCode", false);
        cultureCode = WSHelper.getStringNS(item, "CultureCode", false);
        recordLocator = WSHelper.getStringNS(item, "RecordLocator", false);
        name = Name.loadFromNS(WSHelper.getElementNS(item, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "Name"));
        processBaggageAction = ProcessBaggageAction.loadFromNS(WSHelper.getElementNS(item, "http://schemas.navitaire.com/WebServices/DataContracts/Booking", "ProcessBaggageAction"));
        count = WSHelper.getIntegerNS(item, "Count", false);
        taggedToStation = WSHelper.getStringNS(item, "TaggedToStation", false);
        iataIdentifier = WSHelper.getIntegerNS(item, "IataIdentifier", false);
        printerLocation = WSHelper.getStringNS(item, "PrinterLocation", false);
        printerName = WSHelper.getStringNS(item, "PrinterName", false);
        printerOn = WSHelper.getStringNS(item, "PrinterOn", false);
        printerOff = WSHelper.getStringNS(item, "PrinterOff", false);
        printerLineFeed = WSHelper.getStringNS(item, "PrinterLineFeed", false);
        currentTime = WSHelper.getDateNS(item, "CurrentTime", false);
        inventoryLegKey = InventoryLegKey.loadFromNS(WSHelper.getElementNS(item, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "InventoryLegKey"));
    }

    /**
     * The parent argument is not used; the filled element is returned detached for the caller to
     * append.
     */
    public Element toXMLElement(WSHelper h, Element parent) {
        Element item = h.createElement("ns11:ProcessBaggageRequestData");
        fillXML(h, item);
        return item;
    }

}
