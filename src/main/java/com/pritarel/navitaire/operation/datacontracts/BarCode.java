/*
 * Maps a bar code, its data string and BarCodeType, between XML and fields. loadFrom and
 * loadFromNS reject null or nil elements and fill a new instance through load or loadNS, which
 * differ only in using the namespace-aware getters. toXMLElement with fillXML writes it as
 * ns8:BarCode with two children.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class BarCode extends WSObject {
    public String barCodeData;
    public NavitaireEnums.BarCodeType barCodeType;

    public static BarCode loadFrom(Element el) throws Exception {
        if (el == null || WSHelper.getBooleanNS(el, "nil", true))
            return null;

        BarCode obj = new BarCode();
        obj.load(el);
        return obj;
    }
    public static BarCode loadFromNS(Element el) throws Exception {
        if (el == null || WSHelper.getBooleanNS(el, "nil", true))
            return null;

        BarCode obj = new BarCode();
        obj.loadNS(el);
        return obj;
    }
    public void fillXML(WSHelper xml, Element node) {
        xml.addChild(node, "ns8:BarCodeData", String.valueOf(barCodeData), false);
        // barCodeType must be non-null before serializing, since name() is called on it.
        xml.addChild(node, "ns8:BarCodeType", barCodeType.name(), false);
    }

    protected void load(Element node) throws Exception {
        barCodeData = WSHelper.getString(node, "BarCodeData", false);
        // The BarCodeType text must exactly match a constant name, or valueOf throws and the whole
        // load fails.
        barCodeType = NavitaireEnums.BarCodeType.valueOf(WSHelper.getString(node, "BarCodeType", false));
    }
    protected void loadNS(Element node) throws Exception {
        barCodeData = WSHelper.getStringNS(node, "BarCodeData", false);
        barCodeType = NavitaireEnums.BarCodeType.valueOf(WSHelper.getStringNS(node, "BarCodeType", false));
    }

    public Element toXMLElement(WSHelper xml, Element parent) {
        Element el = xml.createElement("ns8:BarCode");
        fillXML(xml, el);
        return el;
    }
}
