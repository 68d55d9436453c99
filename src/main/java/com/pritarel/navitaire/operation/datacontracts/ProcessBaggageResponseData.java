/*
 * Holds the passenger Name and record locator returned by a baggage-processing call. The static
 * factories return null for a missing or nil element and otherwise fill a new instance through
 * load or loadNS. fillXML can write the two fields back into an element the caller supplies.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.common.Name;
import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;

/**
 * Does not extend WSObject, so it has no toXMLElement, and fillXML here is an ordinary method
 * rather than an override.
 */
public class ProcessBaggageResponseData {

    public Name name;
    public String recordLocator;

    public static ProcessBaggageResponseData loadFrom(Element parent) throws Exception {
        if (parent == null || WSHelper.getBooleanNS(parent, "nil", true)) {
            return null;
        }

        ProcessBaggageResponseData item = new ProcessBaggageResponseData();
        item.load(parent);
        return item;
    }

    public static ProcessBaggageResponseData loadFromNS(Element parent) throws Exception {
        if (parent == null || WSHelper.getBooleanNS(parent, "nil", true)) {
            return null;
        }

        ProcessBaggageResponseData item = new ProcessBaggageResponseData();
        item.loadNS(parent);
        return item;
    }

    /**
     * Name is left out when null and nested under ns8. recordLocator is always written, as the
     * text null when unset.
     */
    public void fillXML(WSHelper h, Element item) {
        if (name != null) {
            h.addChildNode(item, "ns8:Name", null, this.name);
        }

        h.addChild(item, "ns11:RecordLocator", String.valueOf(this.recordLocator), false);
    }

    protected void load(final Element item) throws Exception {
        name = Name.loadFrom(WSHelper.getElement(item, "Name"));
        recordLocator = WSHelper.getString(item, "RecordLocator", false);
    }

    /**
     * Name is taken from the Common data-contract namespace, and RecordLocator comes from the
     * namespace-aware string getter.
     */
    protected void loadNS(final Element item) throws Exception {
        name = Name.loadFromNS(WSHelper.getElementNS(item, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "Name"));
        recordLocator = WSHelper.getStringNS(item, "RecordLocator", false);
    }

}
