/*
 * Holds two flags, add baggage and check in baggage, for a baggage request, and converts them to
 * and from XML. The static factories return null for a missing or nil element and otherwise call
 * load or loadNS on a new instance. toXMLElement wraps fillXML's output in a ProcessBaggageAction
 * element.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class ProcessBaggageAction extends WSObject {

    /**
     * These are primitives, so an instance built directly starts with both flags false, and
     * fillXML always has a value to write.
     */
    public boolean baggageActionAddBaggage;
    public boolean baggageActionCheckinBaggage;

    /**
     * Returns null for a missing element or one flagged nil, so a caller cannot tell that case
     * from an absent action.
     */
    public static ProcessBaggageAction loadFrom(Element parent) throws Exception {
        if (parent == null || WSHelper.getBooleanNS(parent, "nil", true)) {
            return null;
        }

        ProcessBaggageAction item = new ProcessBaggageAction();
        item.load(parent);
        return item;
    }

    public static ProcessBaggageAction loadFromNS(Element parent) throws Exception {
        if (parent == null || WSHelper.getBooleanNS(parent, "nil", true)) {
            return null;
        }

        ProcessBaggageAction item = new ProcessBaggageAction();
        item.loadNS(parent);
        return item;
    }

    /**
     * Both flags are always written as the lowercase text true or false. They use the ns9 prefix,
     * while toXMLElement names the wrapping element with ns11.
     */
    public void fillXML(WSHelper h, Element item) {
        h.addChild(item, "ns9:BaggageAction_AddBaggage", this.baggageActionAddBaggage ? "true" : "false", false);
        h.addChild(item, "ns9:BaggageAction_CheckinBaggage", this.baggageActionCheckinBaggage ? "true" : "false", false);
    }

    protected void load(final Element item) throws Exception {
        baggageActionAddBaggage = WSHelper.getBoolean(item, "BaggageAction_AddBaggage", false);
        baggageActionCheckinBaggage = WSHelper.getBoolean(item, "BaggageAction_CheckinBaggage", false);
    }

    /**
     * Reads the same two child names as load, but through the namespace-aware getters.
     */
    protected void loadNS(final Element item) throws Exception {
        baggageActionAddBaggage = WSHelper.getBooleanNS(item, "BaggageAction_AddBaggage", false);
        baggageActionCheckinBaggage = WSHelper.getBooleanNS(item, "BaggageAction_CheckinBaggage", false);
    }

    public Element toXMLElement(WSHelper h, Element parent) {
        Element item = h.createElement("ns11:ProcessBaggageAction");
        fillXML(h, item);
        return item;
    }

}
